/*
 * Builds DispatchRunnable from a target object and an integer kind, runs it, and asserts the
 * effect on that target. The targets are a view, thread, toggles and counter, consent states,
 * video setup retries, latches, process lifecycle, audio sources, a task queue, web view instances
 * and scheduled work. The run helper makes and runs one DispatchRunnable per kind, in order, on
 * the test thread. Tests that post to the main looper read or advance it through the shadow
 * looper.
 */
package task.dispatch

import android.os.*
import androidx.lifecycle.Lifecycle.Event.*
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.ui.PlayerView
import app.audio.AudioSource
import app.bridge3.ResourceHolder
import app.callbacks.*
import app.consent.ConsentController
import app.counter.CounterHolder
import app.latch.Latch
import app.queue.TaskQueue
import app.queue.task.QueuedTask
import app.recorder.*
import app.recorder.setup.SetupTask
import app.retry.*
import app.state.*
import app.toggle.ToggleHolder
import app.dispatch.*
import com.google.common.util.concurrent.MoreExecutors.directExecutor
import java.time.Duration
import java.util.concurrent.*
import ka.CancellableRunnable
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val looper = shadowOf(Looper.getMainLooper())

    private fun run(target: Any, vararg kinds: Int) = kinds.forEach { DispatchRunnable(target, it).run() }

    @Test
    fun forwardsToTarget() {
        val view = PlayerView(getApplication())
        val recorder = RecorderController()
        val thread = HandlerThread("t").apply { start() }
        val toggles = listOf(ToggleHolder(true, true), ToggleHolder(true, false))
        val counter = CounterHolder(3)
        listOf(view to 0, recorder to 3, thread to 10, toggles[0] to 25, toggles[1] to 25, counter to 26).forEach { run(it.first, it.second) }
        thread.join(1000)
        // Expected results: the view is invalidated, the recorder finished and the thread ended.
        // Only the toggle whose second flag is true becomes inactive, and the counter drops from 3
        // to 2.
        assertEquals(listOf(true, true, false, false, true, 2),
            listOf(shadowOf(view).wasInvalidated(), recorder.finished, thread.isAlive, toggles[0].active, toggles[1].active, counter.count))
    }

    @Test
    fun refreshesActiveConsentStates() {
        val consent = ConsentController()
        val keys = List(3) { StateKey() }
        val values = List(2) { StateValue() }
        (consent.sharedState as StateStore).map += mapOf(keys[0] to values[0], keys[1] to values[1])
        consent.activeKeys = hashSetOf(keys[0], keys[2])
        run(consent, 1)
        // consent ends inactive. Only values[0] is refreshed, because its key is both stored and
        // active; keys[1] is stored but inactive, and keys[2] is active but has no stored value.
        assertEquals(listOf(false, 1, 0), listOf(consent.active) + values.map { it.refreshes })
    }

    @Test
    fun retriesVideoSetupOnItsExecutor() {
        val handler = Handler(Looper.getMainLooper())
        val setup = SetupTask(VideoSetup(blank()), directExecutor()).apply { videoSetup.source = RetrySource(handler, 500) }
        run(DispatcherHolder(setup), 99)
        // The retry is expected on the main looper 500 ms after the current uptime.
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 500), looper.nextScheduledTaskTime)
        handler.removeCallbacksAndMessages(null)
        // Once the video setup is done, running the setup with kind 2 posts no further retry.
        setup.videoSetup.done = true
        run(setup, 2)
        assertFalse(handler.hasMessagesOrCallbacks())
    }

    @Test
    fun countsDownLatch() {
        // A latch at 1 counts down to done, and one at 0 ends with an IllegalStateException as its
        // failure. A finished latch keeps its count of 1 and is not done.
        val latches = listOf(Latch(1), Latch(0), Latch(1).apply { finished = true }).onEach { run(it, 5) }
        assertTrue(latches[0].isDone && latches[2].remaining == 1L && !latches[2].isDone)
        assertTrue(failure(latches[1]) is IllegalStateException)
    }

    @Test
    fun dispatchesProcessPauseAndStop() {
        val owner = ProcessLifecycleOwner().apply { pauseSent = false; stopSent = false }
        // The registry is moved to RESUMED; kind 6 then sends pause and stop, leaving the state
        // CREATED.
        listOf(ON_CREATE, ON_START, ON_RESUME).forEach(owner.registry::handleLifecycleEvent)
        run(owner, 6)
        assertEquals(listOf(true, true, "CREATED"), listOf(owner.pauseSent, owner.stopSent, owner.lifecycle.currentState.name))
    }

    @Test
    fun stopsAudioSource() {
        val sources = listOf(AudioSource(directExecutor()).apply { state = 2; sendingAudio = true }, AudioSource(directExecutor()).apply { state = 3 })
        sources.forEach { run(AudioSourceHolder(it), 9); run(it, 7) }
        // The sending source at state 2 ends at state 1, no longer sending, with stop requested
        // and released. The source at state 3 keeps its state and gets a stop request but no
        // release.
        assertEquals(listOf(1, false, true, true, 3, false, true, false), sources.flatMap { listOf(it.state, it.sendingAudio, it.stopRequested, it.released) })
    }

    @Test
    fun runsQueuedWork() {
        val ran = ArrayList<Int>()
        val queue = TaskQueue().apply { tasks.addAll(listOf(QueuedTask { ran += 1 }, QueuedTask { ran += 2 })) }
        val pending = PendingRunnable { ran += 3 }
        run(queue, 11)
        run(pending, 20, 20)
        // Queued tasks run in order and the queue empties. The pending runnable runs once though
        // it is dispatched twice, leaving pending null.
        assertEquals(listOf(1, 2, 3, 0, null), ran + queue.tasks.size + pending.pending)
    }

    @Test
    fun sweepTellsDartOfReleasedInstances() {
        val sent = ArrayList<List<Any?>>()
        val manager = webViewPlugin(sent).instanceManager
        manager.addInstance("client", 5L)
        manager.instances[5L]!!.enqueue()
        // Idling for delayMillis lets the sweep tell Dart to remove the strong reference to
        // identifier 5 and drop that identifier from both maps.
        looper.idleFor(Duration.ofMillis(manager.delayMillis))
        assertEquals(listOf(listOf("removeStrongReference", listOf(5L))), sent)
        assertTrue(manager.instances.isEmpty() && manager.strongRefs.isEmpty())
    }

    @Test
    fun cancelsPendingScheduledTask() {
        // The future is scheduled an hour out, so it is still pending when kind 27 cancels it
        // along with the task.
        val future = Executors.newSingleThreadScheduledExecutor().schedule({}, 1, TimeUnit.HOURS)
        val task = CancellableRunnable {}
        val holder = HolderRef(ResourceHolder(task, future), "work")
        run(holder, 27)
        assertTrue(task.cancelled && future.isCancelled && holder.pending == null)
    }
}
