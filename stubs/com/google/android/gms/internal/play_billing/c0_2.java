// Small replacement for an obfuscated holder of static helpers (outside code; no billing here): the
// video player's rotations, as degrees and as the rotation's number 1 to 4 (0, 90, 180 and 270
// degrees); a bundle put; the name of an HTTP/2 frame's direction, held as an int (its ordinal
// plus one); and a text of three parts.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;

public final class c0_2 {

    /** The rotation's number for degrees; other degrees are refused. */
    public static int g(int degrees) {
        if (degrees < 0 || degrees > 270 || degrees % 90 != 0) {
            throw new IllegalArgumentException("Invalid rotation degrees specified: " + degrees);
        }
        return degrees / 90 + 1;
    }

    /** The degrees of the rotation numbered rotation. */
    public static int i(int rotation) {
        return (rotation - 1) * 90;
    }

    /** Puts value in bundle under key, when there is a value. */
    public static void r(Object key, Bundle bundle, String value) {
        if (value != null) {
            bundle.putString(key.toString(), value);
        }
    }

    public static String D(int direction) {
        return direction == 1 ? "INBOUND" : direction == 2 ? "OUTBOUND" : "null";
    }

    /** A builder holding the three texts in order. */
    public static StringBuilder o(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
