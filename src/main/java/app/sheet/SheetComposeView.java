/*
 * Hosts the Function2 held in contentState, which starts as SheetContentDefaults.defaultContent,
 * and ties platform back handling to window attachment. Content invokes that lambda and stores a
 * SheetRestartLambda on the scope from s() when one is returned. On attach, a view built with
 * handlesBackPress on API 33 or later creates its back callback once and registers it. On detach
 * the callback is unregistered and cleared, so the next attach builds a new one.
 */
package app.sheet;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Compose host view for sheet content. Platform back callbacks are registered only when this view
 * handles back presses and the device runs API 33 or later.
 */
public final class SheetComposeView extends p1.a_2 {
    public final boolean handlesBackPress;

    public final Function0 onBack;

    public final n0.d_2 backProgress;

    public final ub.c_2 coroutineScope;

    public final F0.l0_2 contentState;

    /**
     * Starts false, so getShouldCreateCompositionOnAttachedToWindow returns false until this field
     * is set.
     */
    public boolean shouldCreateComposition;

    public Object backCallback;

    public SheetComposeView(
            Context context,
            boolean handlesBackPress,
            Function0 onBack,
            n0.d_2 backProgress,
            ub.c_2 coroutineScope
    ) {
        super(context, null, 0);
        this.handlesBackPress = handlesBackPress;
        this.onBack = onBack;
        this.backProgress = backProgress;
        this.coroutineScope = coroutineScope;
        this.contentState = F0.d_2.I(SheetContentDefaults.defaultContent, F0.X_2.A0);
    }

    @Override
    public final void Content(F0.m_2 composer, int changed) {
        int dirty;
        F0.q_2 composerImpl = (F0.q_2) composer;
        composerImpl.U(576708319);
        // For example, if changed is 0 and h(this) is false, dirty becomes 2. Then (2 & 3) == 2,
        // so when z() also returns true, N() is called and the content lambda is not invoked.
        if ((changed & 6) == 0) {
            dirty = changed | (composerImpl.h(this) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((dirty & 3) == 2 && composerImpl.z()) {
            composerImpl.N();
        } else {
            ((Function2) contentState.getValue()).invoke(composerImpl, 0);
        }
        F0.u0_2 scope = composerImpl.s();
        if (scope != null) {
            scope.d = new SheetRestartLambda(this, changed, 0);
        }
    }

    @Override
    public final boolean getShouldCreateCompositionOnAttachedToWindow() {
        return shouldCreateComposition;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views that do not handle back presses register nothing.
        if (!handlesBackPress) return;

        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 33 nothing is registered, and the detach path makes no platform call.
        if (sdkInt >= 33) {
            // An existing callback is reused, so attaching again without a detach in between does
            // not build a second one.
            if (backCallback == null) {
                // API 34 and later also pass the back progress and coroutine scope. API 33 uses
                // only onBack.
                backCallback = sdkInt >= 34
                        ? app.media.CallbackWrappers.wrap(
                        Api34Callbacks.create(onBack, backProgress, coroutineScope)
                )
                        : Api33Callbacks.create(onBack);
            }

            Api33Callbacks.register(this, backCallback);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT >= 33) {
            Api33Callbacks.unregister(this, backCallback);
        }
        // Cleared on every detach, so the next attach creates a new callback before registering.
        backCallback = null;
    }
}
