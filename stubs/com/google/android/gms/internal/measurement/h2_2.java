// Small replacement for an obfuscated helper class of Google's SDKs (outside code): a use-case
// target mask by name, and ASCII upper case.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Ascii;

public final class h2_2 {
    private static final String[] TARGETS = {"PREVIEW", "VIDEO_CAPTURE", "IMAGE_CAPTURE"};

    private h2_2() {
    }

    /** The names of the bits set in a target mask (1, 2, 4), joined by "|". */
    public static String l(int targets) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < TARGETS.length; i++) {
            if ((targets & (1 << i)) != 0) {
                names.append(names.length() == 0 ? "" : "|").append(TARGETS[i]);
            }
        }
        return names.toString();
    }

    public static String u(String s) {
        return Ascii.toUpperCase(s);
    }
}
