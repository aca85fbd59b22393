// Stand-in for an obfuscated class of the Google Mobile Ads SDK (an ad host that can't be had
// here): the SDK's log tag.
package com.google.android.gms.internal.ads;

public final class xp {
    public static final String a = "Ads";
}
