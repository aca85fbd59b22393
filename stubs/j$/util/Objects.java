// Stand-in for the desugaring library's copy of java.util.Objects: hands on to the JDK's.
package j$.util;

public final class Objects {
    private Objects() {
    }

    public static <T> T requireNonNull(T value) {
        return java.util.Objects.requireNonNull(value);
    }
}
