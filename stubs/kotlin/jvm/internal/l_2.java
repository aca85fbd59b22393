// Small replacement for an obfuscated Kotlin runtime check (outside code; Java, since Kotlin
// declares nothing in kotlin.*): only the member called.
package kotlin.jvm.internal;

public final class l_2 {

    public static void e(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
