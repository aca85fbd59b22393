// Small replacement for an obfuscated utility class under Glide's package (outside code): only
// the members called; C packs a text unit, z makes a lazy map.
package com.bumptech.glide;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class c_2 {

    /** An empty map, made on first use with the given thread safety. */
    public static Lazy<HashMap<Object, Object>> z(LazyThreadSafetyMode mode) {
        return LazyKt.lazy(mode, HashMap::new);
    }

    /** The unit type in the high 32 bits, the value's float bits in the low 32 bits. */
    public static long C(long type, float value) {
        return type | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
    }
}
