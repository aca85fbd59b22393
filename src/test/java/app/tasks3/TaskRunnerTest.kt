package app.tasks3

import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraDevice.StateCallback.ERROR_CAMERA_DEVICE
import android.hardware.camera2.CameraDevice.StateCallback.ERROR_CAMERA_IN_USE
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.lifecycle.Y_2
import capture.BatchedDispatcher
import capture.CameraImpl
import capture.CameraStates
import capture.CaptureSessionImpl
import capture.SessionController
import capture.SessionRepository
import compat.AvailabilityCallbackCompat
import compat.LoaderCallback
import deferred.DeferredAction
import emoji.FontMetadataLoader
import host.HostActivity
import io.flutter.plugin.common.StandardMethodCodec
import java.time.Duration
import messaging.IntentTask
import metadata.EmojiMetadata
import network.Connectivity
import network.ConnectivityWatcher
import network.EventSink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.SurfaceListener
import player.VideoPlayer
import prefs.PreferencesQueue
import ui.ComposeHostView
import ui.SemanticsTracker

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    private val context = RuntimeEnvironment.getApplication()

    private class Outcome : LoaderCallback {
        var metadata: EmojiMetadata? = null
        var error: Throwable? = null
        override fun onLoaded(metadata: EmojiMetadata) { this.metadata = metadata }
        override fun onFailed(error: Throwable) { this.error = error }
    }

    @Test
    fun releaseSurface() {
        val texture = SurfaceTexture(0)
        val surface = Surface(texture)
        val view = VideoSurfaceView().apply { surfaceTexture = texture; this.surface = surface }
        val player = VideoPlayer().apply { setVideoSurface(surface) }
        view.listeners.add(SurfaceListener(player))
        TaskRunner(view, 0).run()
        assertNull(player.videoSurface)
        assertFalse(surface.isValid)
        assertNull(view.surface)
        assertNull(view.surfaceTexture)
    }

    @Test
    fun dispatchHoverExit() {
        val view = ComposeHostView(context)
        val seen = ArrayList<Int>()
        view.setOnHoverListener { _, event -> seen.add(event.actionMasked) }
        view.hoverExitPending = true
        view.previousMotionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_EXIT, 0f, 0f, 0)
        TaskRunner(view, 1).run()
        assertEquals(listOf(MotionEvent.ACTION_HOVER_EXIT), seen)
        assertFalse(view.hoverExitPending)
    }

    @Test
    fun dispatchHoverExitRefusesAReplacedEvent() {
        val view = ComposeHostView(context)
        view.hoverExitPending = true
        view.previousMotionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        assertThrows(IllegalStateException::class.java) { TaskRunner(view, 1).run() }
        assertFalse(view.hoverExitPending)
    }

    @Test
    fun invokeCallback() {
        var calls = 0
        TaskRunner({ calls++ }, 2).run()
        assertEquals(1, calls)
    }

    @Test
    fun checkSemantics() {
        val view = ComposeHostView(context)
        view.contentDescription = "Title"
        view.requestLayout()
        val events = ArrayList<Int>()
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) { events.add(eventType) }
        }
        val tracker = SemanticsTracker(view).apply { checkingForSemanticsChanges = true }
        TaskRunner(tracker, 3).run()
        TaskRunner(tracker, 3).run()
        assertFalse(view.isLayoutRequested)
        assertEquals(listOf(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED), events)
        assertFalse(tracker.checkingForSemanticsChanges)
    }

    @Test
    fun loadEmojiMetadata() {
        val loader = FontMetadataLoader(context, EmojiFontProvider.install(emojiFont("\uD83D\uDE00", "\u2764"), 0))
        val outcome = Outcome()
        loader.callback = outcome
        TaskRunner(loader, 4).run()
        val list = outcome.metadata!!.list
        assertEquals(2, list.listLength())
        assertEquals(0x2764, list.list(1).codepoints(0))
        assertNull(loader.callback)
    }

    @Test
    fun loadEmojiMetadataReportsAFontThatWasNotFound() {
        val loader = FontMetadataLoader(context, EmojiFontProvider.install(emojiFont("\u2764"), 1))
        val outcome = Outcome()
        loader.callback = outcome
        TaskRunner(loader, 4).run()
        assertEquals("fetchFonts result is not OK. (1)", outcome.error!!.message)
        assertNull(loader.callback)
    }

    @Test
    fun reportNetworkState() {
        val dart = Robolectric.buildActivity(HostActivity::class.java).setup().get().flutterEngine.dartExecutor
        val sent = ArrayList<Any?>()
        dart.setDartSide { channel, message, reply ->
            sent.add(channel to StandardMethodCodec.INSTANCE.decodeEnvelope(message))
            reply.reply(null)
        }
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, NetworkCapabilities.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build())
        TaskRunner(ConnectivityWatcher(Connectivity(manager), EventSink(dart, "connectivity_status")), 5).run()
        assertEquals(listOf("connectivity_status" to listOf("wifi")), sent)
    }

    @Test
    fun persistList() {
        val preferences = context.getSharedPreferences("queue", 0)
        val queue = PreferencesQueue(preferences, "ids", ",")
        queue.entries.add("a")
        queue.entries.add("b")
        TaskRunner(queue, 6).run()
        assertEquals("a,b,", preferences.getString("ids", null))
    }

    @Test
    fun reportSlowIntent() {
        val task = IntentTask(Intent("app.MESSAGE"))
        TaskRunner(task, 7).run()
        assertTrue(task.completion.isComplete)
        assertNull(task.completion.result)
    }

    @Test
    fun finishConfigAndClose() {
        val camera = openedCamera()
        camera.state = CameraStates.CLOSING
        camera.configAndCloseRequested = true
        camera.configAndCloseInProgress = true
        TaskRunner(camera, 8).run()
        assertEquals(CameraStates.INITIALIZED, camera.state)
        assertNull(camera.cameraDevice)
        assertFalse(camera.configAndCloseRequested || camera.configAndCloseInProgress)
    }

    @Test
    fun finishConfigAndCloseOpensAReopeningCameraOrRetriesAfterAnError() {
        val reopening = camera().apply { state = CameraStates.REOPENING }
        TaskRunner(reopening, 8).run()
        assertEquals(CameraStates.OPENING, reopening.state)
        val failed = camera().apply { state = CameraStates.REOPENING; errorCode = ERROR_CAMERA_DEVICE }
        TaskRunner(failed, 8).run()
        assertEquals(CameraStates.REOPENING, failed.state)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CameraImpl.REOPEN_DELAY_MS))
        assertEquals(CameraStates.OPENED, failed.state)
    }

    @Test
    fun finishConfigAndCloseRefusesWhileReleasesArePending() {
        val camera = camera().apply { state = CameraStates.RELEASING; pendingReleases.add(Any()) }
        assertThrows(IllegalStateException::class.java) { TaskRunner(camera, 8).run() }
    }

    @Test
    fun closeDevice() {
        val device = openedCamera().cameraDevice!!
        TaskRunner(device, 9).run()
        assertThrows(IllegalStateException::class.java) { device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW) }
    }

    @Test
    fun reopenCamera() {
        val camera = camera().apply { state = CameraStates.REOPENING; errorCode = ERROR_CAMERA_IN_USE; available = false }
        TaskRunner(Y_2(camera.stateCallback.reopenMonitor), 10).run()
        assertEquals(CameraStates.PENDING_OPEN, camera.state)
    }

    @Test
    fun reopenCameraForcesTheOpenAfterADeviceErrorUnlessCalledOff() {
        val camera = camera().apply { state = CameraStates.REOPENING_QUIRK; errorCode = ERROR_CAMERA_DEVICE; available = false }
        TaskRunner(Y_2(camera.stateCallback.reopenMonitor).apply { Y = true }, 10).run()
        assertEquals(CameraStates.REOPENING_QUIRK, camera.state)
        TaskRunner(Y_2(camera.stateCallback.reopenMonitor), 10).run()
        assertEquals(CameraStates.OPENING, camera.state)
    }

    @Test
    fun reopenCameraRefusesACameraNotReopening() {
        val camera = camera().apply { state = CameraStates.OPENED }
        assertThrows(IllegalStateException::class.java) { TaskRunner(Y_2(camera.stateCallback.reopenMonitor), 10).run() }
    }

    @Test
    fun closeSession() {
        val repository = SessionRepository()
        val session = CaptureSessionImpl(repository)
        TaskRunner(SessionController(session), 11).run()
        assertEquals(setOf(session), repository.closingSessions)
    }

    @Test
    fun executeDeferred() {
        var runs = 0
        TaskRunner(DeferredAction { runs++ }, 12).run()
        assertEquals(1, runs)
    }

    @Test
    fun flushPending() {
        val batches = ArrayList<List<Any?>>()
        val dispatcher = BatchedDispatcher { batches.add(it) }
        dispatcher.pending.add("x")
        TaskRunner(dispatcher, 13).run()
        TaskRunner(dispatcher, 13).run()
        assertEquals(listOf(listOf("x")), batches)
        assertTrue(dispatcher.pending.isEmpty())
    }

    @Test
    fun flushPendingDropsABatchThatFailed() {
        val dispatcher = BatchedDispatcher { throw IllegalStateException() }
        dispatcher.pending.add("x")
        assertThrows(IllegalStateException::class.java) { TaskRunner(dispatcher, 13).run() }
        assertTrue(dispatcher.pending.isEmpty())
    }

    @Test
    fun notifySessionsClosed() {
        val repository = SessionRepository()
        val closed = linkedSetOf(CaptureSessionImpl(repository), CaptureSessionImpl(repository))
        val open = CaptureSessionImpl(repository)
        TaskRunner(closed, 14).run()
        assertEquals(listOf(open), repository.sessionsSnapshot())
    }

    @Test
    fun notifyAccessPrioritiesChanged() {
        val camera = camera().apply { state = CameraStates.PENDING_OPEN; available = false }
        TaskRunner(AvailabilityCallbackCompat(camera.availabilityCallback), 15).run()
        assertEquals(CameraStates.OPENING, camera.state)
    }
}
