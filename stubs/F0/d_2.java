// Stand-in for the Compose runtime's mutableStateOf and CompositionLocalProvider, handed on to them.
package F0;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function2;

public final class d_2 {
    public static l0_2 I(Object value, X_2 policy) {
        return new l0_2(SnapshotStateKt.mutableStateOf(value, policy.policy));
    }

    public static void b(s0_2[] values, Function2 content, q_2 composer, int changed) {
        ProvidedValue[] provided = new ProvidedValue[values.length];
        for (int i = 0; i < values.length; i++) provided[i] = values[i].value;
        CompositionLocalKt.CompositionLocalProvider(provided, content, composer.composer, changed);
    }
}
