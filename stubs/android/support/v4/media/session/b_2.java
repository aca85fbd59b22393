// Small replacement for an obfuscated helper class (outside code): only the members called; E fails
// a state check with its message, m gives the Java class of a Kotlin class reference.
package android.support.v4.media.session;

import kotlin.jvm.internal.ClassReference;

public final class b_2 {

    public static void E(String message) {
        checks.Checks.checkState(message, false);
    }

    public static Class<?> m(ClassReference type) {
        return type.getJClass();
    }
}
