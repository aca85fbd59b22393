// Stand-in for the Google Mobile Ads SDK's ad load callback (obfuscated name; the SDK is a host):
// keeps what it was told.
package com.google.android.gms.internal.ads;

public class td {
    public w3_2 error;

    public void c(w3_2 error) {
        this.error = error;
    }
}
