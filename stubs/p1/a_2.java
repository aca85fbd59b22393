// Stand-in for Compose UI's AbstractComposeView: once attached, composes its Content under a
// Recomposer of its own on the main thread, applying state written outside composition; detaching
// disposes all three.
package p1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import androidx.compose.runtime.AbstractApplier;
import androidx.compose.runtime.ActualAndroid_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composition;
import androidx.compose.runtime.CompositionKt;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.snapshots.ObserverHandle;
import androidx.compose.runtime.snapshots.Snapshot;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public abstract class a_2 extends ViewGroup {
    private Recomposer recomposer;

    private Composition composition;

    private ObserverHandle globalWrites;

    public a_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void Content(F0.m_2 composer, int changed);

    public boolean getShouldCreateCompositionOnAttachedToWindow() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (composition != null || !getShouldCreateCompositionOnAttachedToWindow()) return;
        // Each attach here builds a Recomposer for this view alone, whereas Compose UI's
        // AbstractComposeView by default composes under a parent composition context or the
        // Recomposer shared by its window.
        CoroutineContext context = Dispatchers.getMain().plus(ActualAndroid_androidKt.getDefaultMonotonicFrameClock());
        Recomposer recomposer = new Recomposer(context);
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(context), EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
                (scope, continuation) -> recomposer.runRecomposeAndApplyChanges(continuation));
        // Content emits no nodes, so the applier has none to place.
        composition = CompositionKt.Composition(new AbstractApplier<Object>(this) {
            public void insertTopDown(int index, Object instance) {}
            public void insertBottomUp(int index, Object instance) {}
            public void remove(int index, int count) {}
            public void move(int from, int to, int count) {}
            protected void onClear() {}
        }, recomposer);
        this.recomposer = recomposer;
        Snapshot.Companion.sendApplyNotifications();
        globalWrites = Snapshot.Companion.registerGlobalWriteObserver(state -> {
            post(Snapshot.Companion::sendApplyNotifications);
            return Unit.INSTANCE;
        });
        composition.setContent((composer, changed) -> {
            Content(new F0.q_2(composer), 0);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (composition == null) return;
        composition.dispose();
        recomposer.cancel();
        globalWrites.dispose();
        composition = null;
    }

    /**
     * This stub lays out nothing, unlike AbstractComposeView, which places its composed content
     * within its bounds.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
