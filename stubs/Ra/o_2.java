// Stand-in for the Kotlin standard library's Unit, as the obfuscated code names it.
package Ra;

public final class o_2 {
    public static final o_2 a = new o_2();

    private o_2() {
    }
}
