// Small replacement for the desugaring runtime's Objects (outside code, not served): only the
// member called.
package j$.util;

public final class Objects {

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
