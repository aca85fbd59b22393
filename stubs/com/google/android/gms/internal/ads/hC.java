// Stand-in for the ads SDK's ad listener (obfuscated name): keeps the error it was last told.
package com.google.android.gms.internal.ads;

public class hC {
    public fx error;

    public void n1(fx error) {
        this.error = error;
    }
}
