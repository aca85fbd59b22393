// Stand-in for the ads SDK's error (obfuscated name): a message and a code.
package com.google.android.gms.internal.ads;

public final class fx {
    public final String message;
    public final int code;

    public fx(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
