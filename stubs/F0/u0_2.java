// Stand-in for the Compose runtime's RecomposeScopeImpl: when the runtime restarts the scope, the
// block set in d runs with this project's composer type.
package F0;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class u0_2 implements Function2<Composer, Integer, Unit> {
    public Function2 d;

    u0_2(ScopeUpdateScope scope) {
        scope.updateScope(this);
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        d.invoke(new q_2(composer), changed);
        return Unit.INSTANCE;
    }
}
