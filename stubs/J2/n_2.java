// Stand-in for the media library's assertions: argument checks.
package J2;

public final class n_2 {
    private n_2() {
    }

    /** Throws IllegalArgumentException when expression is false. */
    public static void d(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
