// Small replacement for an obfuscated utility class under Glide's package (outside code): only
// the members called; C packs a text unit, e checks for the main thread.
package com.bumptech.glide;

import android.os.Looper;

public final class c_2 {

    /** The unit type in the high 32 bits, the value's float bits in the low 32 bits. */
    public static long C(long type, float value) {
        return type | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
    }

    public static void e() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
