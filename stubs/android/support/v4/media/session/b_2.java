// Small replacement for an obfuscated helper class (outside code): only the member called; E fails
// a state check with its message.
package android.support.v4.media.session;

public final class b_2 {

    public static void E(String message) {
        checks.Checks.checkState(message, false);
    }
}
