package app.tasks3

import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraDevice.StateCallback.*
import android.hardware.camera2.CameraDevice.TEMPLATE_PREVIEW
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import androidx.lifecycle.Y_2
import capture.*
import capture.CameraStates.CLOSING
import capture.CameraStates.INITIALIZED
import capture.CameraStates.OPENED
import capture.CameraStates.OPENING
import capture.CameraStates.PENDING_OPEN
import capture.CameraStates.REOPENING
import capture.CameraStates.REOPENING_QUIRK
import compat.AvailabilityCallbackCompat
import compat.LoaderCallback
import deferred.DeferredAction
import emoji.FontMetadataLoader
import host.HostActivity
import io.flutter.plugin.common.StandardMethodCodec
import java.time.Duration
import messaging.IntentTask
import metadata.EmojiMetadata
import network.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.*
import prefs.PreferencesQueue
import ui.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun runTask(target: Any?, taskId: Int) = TaskRunner(target, taskId).run()

    private fun assertFails(target: Any?, taskId: Int) = assertThrows(IllegalStateException::class.java) { runTask(target, taskId) }

    /** What the loader of a font with that result code tells its callback, which it then lets go. */
    private fun loadFont(font: ByteArray, resultCode: Int): Any? {
        var outcome: Any? = null
        val loader = FontMetadataLoader(context, EmojiFontProvider.install(font, resultCode))
        loader.callback = object : LoaderCallback {
            override fun onLoaded(metadata: EmojiMetadata) { outcome = metadata }
            override fun onFailed(error: Throwable) { outcome = error.message }
        }
        runTask(loader, 4)
        assertNull(loader.callback)
        return outcome
    }

    @Test
    fun releaseSurface() {
        val texture = SurfaceTexture(0)
        val surface = Surface(texture)
        val player = VideoPlayer().apply { setVideoSurface(surface) }
        val view = VideoSurfaceView().apply { surfaceTexture = texture; this.surface = surface; listeners.add(SurfaceListener(player)) }
        runTask(view, 0)
        assertFalse(surface.isValid)
        assertNull(player.videoSurface ?: view.surface ?: view.surfaceTexture)
    }

    @Test
    fun dispatchHoverExit() {
        val seen = ArrayList<Int>()
        fun view(action: Int) = ComposeHostView(context).apply {
            hoverExitPending = true
            previousMotionEvent = MotionEvent.obtain(0, 0, action, 0f, 0f, 0)
            setOnHoverListener { _, event -> seen.add(event.action) }
        }
        val exit = view(MotionEvent.ACTION_HOVER_EXIT)
        val replaced = view(MotionEvent.ACTION_DOWN)
        runTask(exit, 1)
        assertFails(replaced, 1)
        assertEquals(listOf(MotionEvent.ACTION_HOVER_EXIT), seen)
        assertFalse(exit.hoverExitPending || replaced.hoverExitPending)
    }

    @Test
    fun invokeCallback() {
        var calls = 0
        runTask({ calls++ }, 2)
        assertEquals(1, calls)
    }

    @Test
    fun checkSemantics() {
        val events = ArrayList<Int>()
        val view = ComposeHostView(context).apply { contentDescription = "Title"; requestLayout() }
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) { events.add(eventType) }
        }
        val tracker = SemanticsTracker(view).apply { checkingForSemanticsChanges = true }
        runTask(tracker, 3)
        runTask(tracker, 3)
        assertFalse(view.isLayoutRequested || tracker.checkingForSemanticsChanges)
        assertEquals(1, events.size)
    }

    @Test
    fun loadEmojiMetadata() {
        val list = (loadFont(emojiFont("\uD83D\uDE00", "\u2764"), 0) as EmojiMetadata).list
        assertEquals(0x2764, list.list(1).codepoints(0))
        assertEquals("fetchFonts result is not OK. (1)", loadFont(emojiFont("\u2764"), 1))
    }

    @Test
    fun reportNetworkState() {
        val dart = Robolectric.buildActivity(HostActivity::class.java).setup().get().flutterEngine.dartExecutor
        val sent = ArrayList<Any?>()
        dart.setDartSide { channel, message, _ -> sent.add(channel to StandardMethodCodec.INSTANCE.decodeEnvelope(message)) }
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, NetworkCapabilities.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build())
        runTask(ConnectivityWatcher(Connectivity(manager), EventSink(dart, "connectivity")), 5)
        assertEquals(listOf("connectivity" to listOf("wifi")), sent)
    }

    @Test
    fun persistList() {
        val queue = PreferencesQueue(context.getSharedPreferences("queue", 0), "ids", ",").apply { entries.add("a"); entries.add("b") }
        runTask(queue, 6)
        assertEquals("a,b,", queue.preferences.getString("ids", null))
    }

    @Test
    fun reportSlowIntent() {
        val task = IntentTask(Intent("app.MESSAGE"))
        runTask(task, 7)
        assertTrue(task.completion.isComplete)
    }

    @Test
    fun finishConfigAndClose() {
        val camera = camera(open = true).apply { state = CLOSING; configAndCloseRequested = true; configAndCloseInProgress = true }
        runTask(camera, 8)
        assertEquals(INITIALIZED, camera.state)
        assertFalse(camera.cameraDevice != null || camera.configAndCloseRequested || camera.configAndCloseInProgress)
        assertFails(camera.apply { state = CLOSING; pendingReleases.add(1) }, 8)
    }

    @Test
    fun finishConfigAndCloseOpensAReopeningCameraOrRetriesAfterAnError() {
        val reopening = camera().apply { state = REOPENING }
        val failed = camera().apply { state = REOPENING; errorCode = ERROR_CAMERA_DEVICE }
        runTask(reopening, 8)
        runTask(failed, 8)
        assertEquals(listOf(OPENING, REOPENING), listOf(reopening.state, failed.state))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CameraImpl.REOPEN_DELAY_MS))
        assertEquals(OPENED, failed.state)
    }

    @Test
    fun closeDevice() {
        val device = camera(open = true).cameraDevice!!
        runTask(device, 9)
        assertThrows(IllegalStateException::class.java) { device.createCaptureRequest(TEMPLATE_PREVIEW) }
    }

    @Test
    fun reopenCamera() {
        val camera = camera().apply { state = REOPENING; errorCode = ERROR_CAMERA_IN_USE; available = false }
        runTask(Y_2(camera.stateCallback.reopenMonitor), 10)
        assertEquals(PENDING_OPEN, camera.state)
        assertFails(Y_2(camera.stateCallback.reopenMonitor), 10)
    }

    @Test
    fun reopenCameraForcesTheOpenAfterADeviceErrorUnlessCalledOff() {
        val camera = camera().apply { state = REOPENING_QUIRK; errorCode = ERROR_CAMERA_DEVICE; available = false }
        runTask(Y_2(camera.stateCallback.reopenMonitor).apply { Y = true }, 10)
        assertEquals(REOPENING_QUIRK, camera.state)
        runTask(Y_2(camera.stateCallback.reopenMonitor), 10)
        assertEquals(OPENING, camera.state)
    }

    @Test
    fun closeSession() {
        val session = CaptureSessionImpl(SessionRepository())
        runTask(SessionController(session), 11)
        assertEquals(setOf(session), session.repository.closingSessions)
    }

    @Test
    fun executeDeferred() {
        var runs = 0
        runTask(DeferredAction { runs++ }, 12)
        assertEquals(1, runs)
    }

    @Test
    fun flushPending() {
        val batches = ArrayList<Any>()
        val dispatcher = BatchedDispatcher { batches.add(it) }.apply { pending.add("x") }
        val failing = BatchedDispatcher { throw IllegalStateException() }.apply { pending.add("x") }
        runTask(dispatcher, 13)
        runTask(dispatcher, 13)
        assertFails(failing, 13)
        assertEquals(listOf(listOf("x")), batches)
        assertTrue(dispatcher.pending.isEmpty() && failing.pending.isEmpty())
    }

    @Test
    fun notifySessionsClosed() {
        val repository = SessionRepository()
        val closed = linkedSetOf(CaptureSessionImpl(repository), CaptureSessionImpl(repository))
        val open = CaptureSessionImpl(repository)
        runTask(closed, 14)
        assertEquals(listOf(open), repository.sessionsSnapshot())
    }

    @Test
    fun notifyAccessPrioritiesChanged() {
        val camera = camera().apply { state = PENDING_OPEN }
        runTask(AvailabilityCallbackCompat(camera), 15)
        assertEquals(OPENING, camera.state)
    }
}
