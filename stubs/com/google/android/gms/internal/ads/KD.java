// Stand-in for an obfuscated class of the Google Mobile Ads SDK (an ad host that can't be had
// here): a player event, by kind.
package com.google.android.gms.internal.ads;

public final class KD {
    public final int a;

    public KD(int a) {
        this.a = a;
    }
}
