// Small replacement for an obfuscated utility class under Glide's package (outside code): only
// the members called; C packs a text unit, z makes a lazy value, e and w check for the main thread,
// E runs on it.
package com.bumptech.glide;

import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class c_2 {

    /** The unit type in the high 32 bits, the value's float bits in the low 32 bits. */
    public static long C(long type, float value) {
        return type | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
    }

    /** Computed on first use, on one thread. */
    public static Lazy<Object> z(Function0<?> initializer) {
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<Object>) initializer);
    }

    /** An empty map, made on first use with the given thread safety. */
    public static Lazy<HashMap<Object, Object>> z(LazyThreadSafetyMode mode) {
        return LazyKt.lazy(mode, HashMap::new);
    }

    public static void e() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    public static boolean w() {
        return Looper.getMainLooper().isCurrentThread();
    }

    /** Runs task on the main thread: now when on it, else posted. */
    public static void E(Runnable task) {
        if (w()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
