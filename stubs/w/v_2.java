// Small replacement for an obfuscated log-level helper (outside code): a shrunk enum's stored value
// is its ordinal plus one.
package w;

public final class v_2 {
    private v_2() {
    }

    /** The level's rank: 0 debug, 1 info, 2 warning, 3 error. */
    public static int n(int level) {
        return level - 1;
    }
}
