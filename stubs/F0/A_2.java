// Stand-in for the Compose runtime's compositionLocalOf: holds the runtime's composition local.
package F0;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import kotlin.jvm.functions.Function0;

public final class A_2 {
    public final ProvidableCompositionLocal local;

    public A_2(X_2 policy, Function0 defaultFactory) {
        local = CompositionLocalKt.compositionLocalOf(policy.policy, defaultFactory);
    }

    public s0_2 a(Object value) {
        return new s0_2(local.provides(value));
    }
}
