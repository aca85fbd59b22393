/*
 * Tests SheetComposeView in a host activity whose back-invoked callbacks are enabled. A sheet that
 * handles back presses registers one callback on the window's dispatcher when attached and runs
 * its back action when the callback is invoked. It removes the callback on detach and registers a
 * fresh one on reattach, while a sheet that does not handle back presses leaves the dispatcher as
 * it was. The registered callback also writes gesture progress into the shared progress holder and
 * resets it on cancel. The last two tests check when the view's content lambda runs and when it is
 * skipped.
 */
package app.sheet

import android.os.Looper
import android.view.View
import android.window.BackEvent
import android.window.OnBackAnimationCallback
import android.window.WindowOnBackInvokedDispatcher
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import host.HostActivity
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SheetComposeViewTest {
    // Robolectric does not read enableOnBackInvokedCallback from the manifest: set as it sets it.
    private val activity = RuntimeEnvironment.getApplication().applicationInfo.setEnableOnBackInvokedCallback(true)
        .let { Robolectric.buildActivity(HostActivity::class.java).setup().get() }
    /**
     * Passed to every sheet built by sheet(), so tests can read back the progress the callback
     * wrote.
     */
    private val progress = n0.d_2()
    /**
     * Counts calls of the back action given to each sheet.
     */
    private var backs = 0

    /**
     * Dispatchers.Unconfined starts coroutines in the calling thread without dispatching, which
     * lets the progress assertions follow the callback calls directly.
     */
    private fun sheet(handlesBackPress: Boolean) = SheetComposeView(activity, handlesBackPress, { backs++ }, progress,
        object : ub.c_2 { override val coroutineContext = Dispatchers.Unconfined })

    private fun topCallback() =
        (activity.window.decorView.findOnBackInvokedDispatcher() as WindowOnBackInvokedDispatcher).topCallback

    /**
     * Advances the main looper by 100 ms so queued recompositions run before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    @Config(sdk = [33, 35])
    fun attachRegistersOneBackCallbackAndDetachRemovesIt() {
        val view = sheet(true)
        activity.setContentView(view)
        val registered = view.backCallback
        assertSame(registered, topCallback())
        topCallback().onBackInvoked()
        assertEquals(1, backs)
        // Swapping the content view detaches the sheet, which must clear its callback and take it
        // off the dispatcher.
        activity.setContentView(View(activity))
        assertNull(view.backCallback)
        assertNotSame(registered, topCallback())
        activity.setContentView(view)
        // Reattaching builds a new callback object rather than reusing the removed one.
        assertNotSame(registered, view.backCallback)
        assertSame(view.backCallback, topCallback())
    }

    @Test
    fun aViewThatDoesNotHandleBackPressesRegistersNothing() {
        // Taken before the sheet is attached, to show that attaching it leaves the top callback
        // unchanged.
        val before = topCallback()
        val view = sheet(false)
        activity.setContentView(view)
        assertNull(view.backCallback)
        assertSame(before, topCallback())
    }

    @Test
    fun fromApi34TheBackGestureDrivesTheBackProgress() {
        val view = sheet(true)
        activity.setContentView(view)
        val callback = view.backCallback as OnBackAnimationCallback
        // The progress of 0.5 in the BackEvent is copied into the animatable; cancelling the
        // gesture brings it back to 0.
        callback.onBackProgressed(BackEvent(0f, 0f, 0.5f, BackEvent.EDGE_LEFT))
        assertEquals(0.5f, progress.animatable.value, 0f)
        callback.onBackCancelled()
        assertEquals(0f, progress.animatable.value, 0f)
    }

    @Test
    fun contentRunsTheLambdaItsStateHoldsAndRunsAgainWhenItChanges() {
        val runs = mutableListOf<String>()
        val view = sheet(false).apply { shouldCreateComposition = true }
        view.contentState.state.value = { _: Any?, _: Any? -> runs += "first" }
        activity.setContentView(view)
        assertEquals(listOf("first"), runs)
        // The new lambda is picked up on recomposition, which runs once the looper is idled.
        view.contentState.state.value = { _: Any?, _: Any? -> runs += "second" }
        idle()
        assertEquals(listOf("first", "second"), runs)
    }

    @Test
    fun contentIsSkippedWhenItsParentRecomposesWithTheSameView() {
        var runs = 0
        val tick = mutableStateOf(0)
        val view = sheet(false)
        view.contentState.state.value = { _: Any?, _: Any? -> runs++ }
        // The parent reads tick, so setting tick recomposes the parent, which calls Content again
        // with the same view. The view and its lambda are unchanged, so Content's body is skipped
        // and runs stays at 1.
        val parent = composableLambdaInstance(1, true) { c: Composer, _: Int ->
            tick.value
            view.Content(F0.q_2(c), 0)
        }
        compose { q -> parent.invoke(q.composer, 0) }
        tick.value = 1
        idle()
        assertEquals(1, runs)
        // Changing the lambda held in the state does rerun the content: runs goes from 1 to 11.
        view.contentState.state.value = { _: Any?, _: Any? -> runs += 10 }
        idle()
        assertEquals(11, runs)
    }
}
