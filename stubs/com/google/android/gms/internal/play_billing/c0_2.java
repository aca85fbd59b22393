// Small replacement for an obfuscated string helper (outside code): only the member called.
package com.google.android.gms.internal.play_billing;

public final class c0_2 {
    /** A builder holding the three texts in order. */
    public static StringBuilder o(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
