// Stand-in for the Kotlin runtime's class reference (obfuscated name): the Java class it stands for.
package kotlin.jvm.internal;

public final class e_2 {
    public final Class<?> jClass;

    public e_2(Class<?> jClass) {
        this.jClass = jClass;
    }

    /** Whether value is an instance of the class. */
    public boolean d(Object value) {
        return jClass.isInstance(value);
    }
}
