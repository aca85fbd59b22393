// Stand-in for the Kotlin standard library's Result helpers: throwOnFailure, handed on to it.
package xa;

public final class a_2 {
    public static void C(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
