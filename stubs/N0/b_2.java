// Stand-in for the Compose runtime's rememberComposableLambda, handed on to it.
package N0;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class b_2 {
    public static a_2 c(int key, F0.q_2 composer, Object block) {
        return new a_2(ComposableLambdaKt.rememberComposableLambda(key, true, block, composer.composer, 0));
    }
}
