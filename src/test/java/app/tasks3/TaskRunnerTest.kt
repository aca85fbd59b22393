/*
 * Runs TaskRunner against one prepared target per test, with the integer id choosing the job, and
 * checks the target's state afterwards. runTask builds a runner and runs it synchronously on the
 * test thread, so each assert reads the result of a finished run. loadFont handles the font case:
 * it attaches a recording callback, runs id 4 and returns what was reported. The camera and
 * network cases leave work on the Robolectric main looper, and those tests advance the looper with
 * idle or idleFor before checking.
 */
package app.tasks3

import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraDevice.StateCallback.*
import android.hardware.camera2.CameraDevice.TEMPLATE_PREVIEW
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.*
import androidx.lifecycle.Y_2
import capture.*
import capture.CameraStates.OPENING
import compat.*
import deferred.DeferredAction
import emoji.FontMetadataLoader
import host.HostActivity
import io.flutter.plugin.common.StandardMethodCodec
import java.time.Duration
import java.util.ArrayDeque
import java.util.concurrent.ScheduledThreadPoolExecutor
import messaging.IntentTask
import metadata.EmojiMetadata
import network.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import player.*
import prefs.PreferencesQueue
import ui.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun runTask(target: Any?, taskId: Int) = TaskRunner(target, taskId).run()

    /** What a loader of the provider's font tells its callback, which it then lets go. */
    private fun loadFont(font: ByteArray, resultCode: Int): Any? {
        var told: Any? = null
        val loader = FontMetadataLoader(context, EmojiFontProvider.install(font, resultCode))
        loader.callback = object : LoaderCallback {
            override fun onLoaded(metadata: EmojiMetadata) { told = metadata }
            override fun onFailed(error: Throwable) { told = error.message }
        }
        runTask(loader, 4)
        // Both the success path and the failure path must leave the callback cleared, because both
        // loadEmojiMetadata cases go through here.
        assertNull(loader.callback)
        return told
    }

    @Test
    fun releaseSurface() {
        val texture = SurfaceTexture(0)
        val player = VideoPlayer().apply { setVideoSurface(Surface(texture)) }
        // The view holds the player's own Surface and texture, and the listener is tied to the
        // player, so one run can reach all three.
        val view = VideoSurfaceView().apply { surfaceTexture = texture; surface = player.videoSurface; listeners.add(SurfaceListener(player)) }
        val surface = view.surface!!
        runTask(view, 0)
        assertFalse(surface.isValid)
        // The elvis chain is null only when the player surface, the view surface and the texture
        // are all null.
        assertNull(player.videoSurface ?: view.surface ?: view.surfaceTexture)
    }

    @Test
    fun dispatchHoverExit() {
        val seen = ArrayList<Int>()
        val view = ComposeHostView(context).apply { hoverExitPending = true; setOnHoverListener { _, event -> seen.add(event.action) } }
        // With the exit flag pending and a stored hover-exit event, id 1 must deliver exactly one
        // ACTION_HOVER_EXIT and clear the flag.
        view.previousMotionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_EXIT, 0f, 0f, 0)
        runTask(view, 1)
        assertEquals(listOf(MotionEvent.ACTION_HOVER_EXIT), seen)
        assertFalse(view.hoverExitPending)
    }

    @Test
    fun checkSemantics() {
        var events = 0
        val view = ComposeHostView(context).apply { contentDescription = "Title"; requestLayout() }
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) { events++ }
        }
        val tracker = SemanticsTracker(view).apply { checkingForSemanticsChanges = true }
        // Two runs yield only one accessibility event, and both the flag and the layout request
        // end cleared.
        repeat(2) { runTask(tracker, 3) }
        assertFalse(view.isLayoutRequested || tracker.checkingForSemanticsChanges)
        assertEquals(1, events)
    }

    @Test
    fun loadEmojiMetadata() {
        // The font lists two emoji, and entry 1 is the second one, whose first code point must be
        // 0x2764.
        assertEquals(0x2764, (loadFont(emojiFont("\uD83D\uDE00", "\u2764"), 0) as EmojiMetadata).list.list(1).codepoints(0))
        // Result code 1 becomes a failure whose message ends with the code in parentheses.
        assertEquals("fetchFonts result is not OK. (1)", loadFont(emojiFont(), 1))
    }

    @Test
    fun reportNetworkState() {
        val dart = Robolectric.buildActivity(HostActivity::class.java).setup().get().flutterEngine.dartExecutor
        var sent: Any? = null
        // Keeps the channel and the decoded envelope of the last message sent.
        dart.setDartSide { channel, message, _ -> sent = channel to StandardMethodCodec.INSTANCE.decodeEnvelope(message) }
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        // Reports the active network as Wi-Fi with internet capability, which id 5 must turn into
        // the list ["wifi"] on the connectivity channel.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, NetworkCapabilities.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build())
        runTask(ConnectivityWatcher(Connectivity(manager), EventSink(dart, "connectivity")), 5)
        assertEquals("connectivity" to listOf("wifi"), sent)
    }

    @Test
    fun persistList() {
        val preferences = context.getSharedPreferences("queue", 0)
        val queue = PreferencesQueue(preferences, ScheduledThreadPoolExecutor(1)).apply { (queue as ArrayDeque<String>).addAll(listOf("a", "b")) }
        runTask(queue, 6)
        // Each entry is followed by a comma, so "a" and "b" are stored as "a,b," under that key.
        assertEquals("a,b,", preferences.getString("topic_operation_queue", null))
    }

    @Test
    fun reportSlowIntent() {
        val task = IntentTask(Intent("app.MESSAGE"))
        runTask(task, 7)
        assertTrue(task.completion.isComplete)
    }

    @Test
    fun finishConfigAndClose() {
        // There are three starting states, one per expected branch: a closing camera with a
        // config-and-close pending, a plain reopen, and a reopen after a device error.
        val closing = camera(open = true).apply { state = CameraStates.CLOSING; configAndCloseRequested = true }
        val reopening = camera().apply { state = CameraStates.REOPENING }
        val failed = camera().apply { state = CameraStates.REOPENING; errorCode = ERROR_CAMERA_DEVICE }
        listOf(closing, reopening, failed).forEach { runTask(it, 8) }
        assertEquals(listOf(CameraStates.INITIALIZED, OPENING, CameraStates.REOPENING), listOf(closing, reopening, failed).map { it.state })
        assertFalse(closing.cameraDevice != null || closing.configAndCloseRequested)
        // Advancing the main looper by exactly REOPEN_DELAY_MS moves the failed camera on to
        // OPENED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CameraImpl.REOPEN_DELAY_MS))
        assertEquals(CameraStates.OPENED, failed.state)
    }

    @Test
    fun reopenCamera() {
        val camera = camera().apply { state = CameraStates.REOPENING_QUIRK; errorCode = ERROR_CAMERA_IN_USE; available = false }
        // Each call runs id 10 on a new Y_2 built from the camera's reopen monitor.
        val reopen = { runTask(Y_2(camera.stateCallback.reopenMonitor), 10) }
        reopen()
        // With the camera in use and unavailable, the quirk state stops at PENDING_OPEN instead of
        // opening.
        assertEquals(CameraStates.PENDING_OPEN, camera.state)
        camera.apply { state = CameraStates.REOPENING; errorCode = ERROR_CAMERA_DEVICE }
        reopen()
        assertEquals(OPENING, camera.state)
        // A third run, now starting from OPENING, is rejected with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { reopen() }
    }

    /** Ids 2, 9, 11, 12, 14 and the fallback kind hand the call on. */
    @Test
    fun handOn() {
        var runs = 0
        runTask({ runs++ }, 2)
        runTask(DeferredAction { runs++ }, 12)
        val device = camera(open = true).cameraDevice!!
        runTask(device, 9)
        // After id 9 the device refuses new capture requests.
        assertThrows(IllegalStateException::class.java) { device.createCaptureRequest(TEMPLATE_PREVIEW) }
        val repository = SessionRepository()
        val sessions = List(3) { CaptureSessionImpl(repository) }
        runTask(SessionController(sessions[0]), 11)
        assertEquals(setOf(sessions[0]), repository.closingSessions)
        runTask(linkedSetOf(sessions[0], sessions[1]), 14)
        // Given sessions 0 and 1, id 14 leaves only session 2 in the snapshot.
        assertEquals(listOf(sessions[2]), repository.sessionsSnapshot())
        val camera = camera().apply { state = CameraStates.PENDING_OPEN }
        runTask(AvailabilityCallbackCompat(camera), 15)
        // Both lambdas ran once each, and id 15 took the pending camera to OPENING.
        assertEquals(listOf(2, OPENING), listOf(runs, camera.state))
    }

    @Test
    fun flushPending() {
        val batches = ArrayList<Any>()
        val dispatcher = BatchedDispatcher { batches.add(it) }.apply { pending.add("x") }
        // The second run finds pending empty, so only one batch, holding "x", is recorded.
        repeat(2) { runTask(dispatcher, 13) }
        assertEquals(listOf(listOf("x")), batches)
        assertTrue(dispatcher.pending.isEmpty())
    }
}
