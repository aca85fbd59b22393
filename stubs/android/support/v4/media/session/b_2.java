// Small replacement for an obfuscated helper (outside code): only the member called; m gives the
// Java class of a Kotlin class reference.
package android.support.v4.media.session;

import kotlin.jvm.internal.e_2;

public final class b_2 {
    public static Class<?> m(e_2 type) {
        return type.jClass;
    }
}
