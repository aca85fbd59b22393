// Stand-in for the Google Mobile Ads SDK's load listener (obfuscated name; the SDK is a host).
package com.google.android.gms.internal.ads;

public interface v3_2 {
    void j(w3_2 error);
}
