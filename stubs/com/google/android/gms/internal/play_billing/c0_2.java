// Small replacement for an obfuscated helper class (outside code): only the member called; D names
// an HTTP/2 frame's direction, held as an int (ordinal plus one).
package com.google.android.gms.internal.play_billing;

public final class c0_2 {

    public static String D(int direction) {
        return direction == 1 ? "INBOUND" : direction == 2 ? "OUTBOUND" : "null";
    }
}
