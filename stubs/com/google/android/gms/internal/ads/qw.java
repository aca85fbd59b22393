// Stand-in for the ads SDK's result callback (obfuscated name): a(result) when a load or request
// succeeds, o(error) when it fails, c(reward) when a rewarded ad has earned its reward.
package com.google.android.gms.internal.ads;

public interface qw {
    void a(Object result);

    void o(Throwable error);

    default void c(rt reward) {
    }
}
