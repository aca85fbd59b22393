// Stand-in for the Kotlin standard library's SuspendLambda: the base of a suspend block whose
// create makes a new block per call.
package Ya;

public abstract class i_2 implements Wa.d_2 {
    /**
     * Arity and completion are dropped here, while Kotlin's SuspendLambda keeps both.
     */
    protected i_2(int arity, Wa.d_2 completion) {
    }

    public abstract Object invokeSuspend(Object result);

    public abstract Wa.d_2 create(Object value, Wa.d_2 completion);
}
