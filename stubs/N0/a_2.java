// Stand-in for the Compose runtime's ComposableLambda: runs the runtime's tracked lambda.
package N0;

import kotlin.jvm.functions.Function2;

public final class a_2 implements Function2 {
    private final Function2 lambda;

    public a_2(Function2 lambda) {
        this.lambda = lambda;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return lambda.invoke(composer, changed);
    }
}
