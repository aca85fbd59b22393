package app.sheet;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Compose host view for sheet content. Platform callbacks are registered only when this view owns
 * its recomposer and the device runs API 33 or later.
 */
public final class SheetComposeView extends p1.a_2 {
    public final boolean ownsRecomposer;

    public final Function0 contextProvider;

    public final n0.d_2 frameClock;

    public final ub.c_2 effectContext;

    public final F0.l0_2 contentState;

    public boolean shouldCreateComposition;

    public Object cachedComposition;

    public SheetComposeView(
            Context context,
            boolean ownsRecomposer,
            Function0 contextProvider,
            n0.d_2 frameClock,
            ub.c_2 effectContext
    ) {
        super(context, null, 0);
        this.ownsRecomposer = ownsRecomposer;
        this.contextProvider = contextProvider;
        this.frameClock = frameClock;
        this.effectContext = effectContext;
        // Starts with the default content. Content invokes whatever function this state holds at
        // that moment.
        this.contentState = F0.d_2.I(SheetContentDefaults.defaultContent, F0.X_2.A0);
    }

    @Override
    public final void Content(F0.m_2 composer, int changed) {
        int i;
        F0.q_2 composerImpl = (F0.q_2) composer;
        composerImpl.U(576708319);
        // When bits 1–2 are clear, the caller gave no change info for this instance, so it is
        // compared here: 4 if changed, 2 if unchanged.
        if ((changed & 6) == 0) {
            i = changed | (composerImpl.h(this) ? 4 : 2);
        } else {
            i = changed;
        }
        // Skips only when this view is known unchanged and the composer permits skipping.
        if ((i & 3) == 2 && composerImpl.z()) {
            composerImpl.N();
        } else {
            ((Function2) contentState.getValue()).invoke(composerImpl, 0);
        }
        F0.u0_2 scope = composerImpl.s();
        if (scope != null) {
            // On invalidation, the restart lambda re-runs Content with the original changed flags.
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
        // Views that do not own the recomposer register nothing.
        if (!ownsRecomposer) return;

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 33) {
            // Detach always clears this, so each attach after a detach builds a new object.
            if (cachedComposition == null) {
                Function0 factory = this.contextProvider;

                // API 34 and later also pass the frame clock and effect context. API 33 uses only
                // the provider.
                cachedComposition = sdkInt >= 34
                        ? app.media.CallbackWrappers.wrap(
                        Api34Callbacks.create(factory, frameClock, effectContext)
                )
                        : Api33Callbacks.create(factory);
            }

            Api33Callbacks.register(this, cachedComposition);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT >= 33) {
            // Runs before the field is cleared, so the object that was registered is the one
            // removed.
            Api33Callbacks.unregister(this, cachedComposition);
        }
        cachedComposition = null;
    }
}
