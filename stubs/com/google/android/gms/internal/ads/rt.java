// Stand-in for the ads SDK's reward item (obfuscated name), handed over when a rewarded ad is earned;
// the same merged class also holds an ad component and its parameters.
package com.google.android.gms.internal.ads;

public final class rt {
    public Ln c;
    public gq p;

    public rt() {
    }

    public rt(Ln c, gq p) {
        this.c = c;
        this.p = p;
    }
}
