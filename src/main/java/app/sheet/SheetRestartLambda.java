package app.sheet;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block of SheetComposeView.Content (kind 0, the only kind): runs it again with its first
 * changed flags, forced.
 */
public final class SheetRestartLambda implements Function2 {
    private final SheetComposeView view;

    private final int changed;

    /**
     * kind is not kept: 0 is the only kind.
     */
    public SheetRestartLambda(SheetComposeView view, int changed, int kind) {
        this.view = view;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object force) {
        // Setting bit 0 forces the restart; updateChangedFlags reworks the other flags for the
        // rerun.
        view.Content((F0.m_2) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
