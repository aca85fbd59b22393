// Small replacement for an obfuscated utility class under Glide's package (outside code): only
// the members called; C packs a text unit, e and w check for the main thread, E runs on it, and z
// makes a lazy value.
package com.bumptech.glide;

import android.os.Handler;
import android.os.Looper;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class c_2 {

    /** The unit type in the high 32 bits, the value's float bits in the low 32 bits. */
    public static long C(long type, float value) {
        return type | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
    }

    public static boolean w() {
        return Looper.getMainLooper().isCurrentThread();
    }

    /** Requires the main thread. */
    public static void e() {
        if (!w()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    /** Runs task on the main thread: now when on it, else posted. */
    public static void E(Runnable task) {
        if (w()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /** A value made once, on first use, by initializer. */
    public static kotlin.Lazy<Object> z(Function0<Object> initializer) {
        return LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, initializer);
    }
}
