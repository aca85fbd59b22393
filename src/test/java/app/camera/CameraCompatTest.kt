/*
 * Checks CameraCompat, whose constructor argument decides what it wraps, across camera,
 * capture-session, coroutine, task, file, popup-menu, emoji and dynamic-range uses under
 * Robolectric. Each test builds the wrapped object, calls one or two CameraCompat methods and
 * asserts on the wrapped object's resulting state. The popup test steps the shared main-looper
 * shadow to check timing.
 */
package app.camera

import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.*
import android.text.method.*
import android.widget.EditText
import androidx.emoji2.text.flatbuffer.MetadataList
import app.tasks3.*
import binding.ResultListener
import capture.*
import collections.ObjectVector
import common.Holder
import compat.*
import coroutines.PendingContinuation
import dynamicrange.*
import emoji.*
import emojiview.*
import frames.FrameRequest
import host.*
import java.io.*
import java.time.Duration
import java.util.concurrent.*
import kotlin.coroutines.*
import metadata.EmojiMetadata
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import popup.*
import tasks.TaskResult

@RunWith(RobolectricTestRunner::class)
class CameraCompatTest {
    /**
     * Shadow of the main looper, used to advance fake time for the hover-delay test.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    @Test
    fun compatWrapper() {
        // Wrapping an open device together with a handler is expected to select the API 28
        // delegate.
        assertTrue(CameraCompat(camera(open = true).cameraDevice!!, Handler(Looper.getMainLooper())).delegate is CameraDeviceApi28)
    }

    @Test
    fun abortPending() {
        val repository = SessionRepository()
        val sessions = List(4) { CaptureSessionImpl(repository) }
        sessions[2].close()
        // A failure reported for session 2 leaves sessions 0 through 2 closed, each with its
        // closer permit back at 1. Session 3 stays open, and the repository's closing list ends
        // empty.
        CameraCompat(sessions[2]).onFailure(IOException())
        assertEquals(listOf(true, true, true, false), sessions.map { it.closed && it.closer.availablePermits() == 1 })
        assertTrue(repository.closingSessions.isEmpty())
    }

    @Test
    fun frameAwaiters() {
        val told = ArrayList<Any?>()
        // Each request records its continuation's exception message, null on a normal resume. Its
        // completion hook then removes the request from the vector.
        fun requests() = ObjectVector().apply {
            repeat(2) {
                lateinit var request: FrameRequest
                request = FrameRequest(PendingContinuation(Continuation(EmptyCoroutineContext) { told.add(it.exceptionOrNull()?.message) }) { remove(request) })
                add(request)
            }
        }
        val resumed = requests().also { CameraCompat(it).resumeAll() }
        val cancelled = requests().also { CameraCompat(it).cancelRequests(CancellationException("gone")) }
        // resumeAll completes both requests without error, and cancelRequests completes the others
        // with the gone exception. Both vectors end up empty.
        assertEquals(listOf(null, null, "gone", "gone"), told)
        assertTrue(resumed.isEmpty() && cancelled.isEmpty())
    }

    @Test
    fun activityBinding() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val binding = HostActivityBinding(activity)
        val listener = object : ResultListener {}
        // dispatchEvent registers the listener with the binding, and getActivity returns the
        // binding's activity.
        CameraCompat(binding).apply { dispatchEvent(listener); assertSame(activity, getActivity()) }
        assertEquals(listOf(listener), binding.resultListeners)
    }

    @Test
    fun taskLatch() {
        val latch = CountDownLatch(1)
        // As a completion listener, the wrapper counts the latch down once the task completes.
        TaskResult().apply { addOnCompleteListener(CameraCompat(latch)); setResult(null) }
        assertEquals(0, latch.count)
    }

    @Test
    fun uploadChannel() {
        val file = File.createTempFile("body", null).apply { writeText("12345") }
        // d() opens a channel on the file whose size is the five written bytes. A missing file
        // fails with FileNotFoundException.
        assertEquals(5, CameraCompat(file).d().size())
        assertThrows(FileNotFoundException::class.java) { CameraCompat(File("$file-gone")).d() }
    }

    @Test
    fun submenuHoverDelay() {
        val hovered = MenuModel()
        val subMenu = MenuModel()
        val popup = CascadingPopup(Handler(Looper.getMainLooper()))
        listOf(hovered, MenuModel(), MenuModel()).forEach(popup::show)
        val compat = CameraCompat(popup)
        val item = MenuEntry(true, subMenu)
        compat.scheduleDelayed(hovered, item)
        // Removing the callback for the same menu and item cancels the first schedule. Scheduling
        // for a menu the popup is not showing changes nothing even after 200 ms.
        compat.removeCallbacks(hovered, item)
        compat.scheduleDelayed(MenuModel(), item)
        looper.idleFor(Duration.ofMillis(200))
        compat.scheduleDelayed(hovered, item)
        // The submenu opens exactly 200 ms after scheduling. At 199 ms all three menus still show;
        // at 200 ms the menus after the hovered one close and the submenu opens.
        looper.idleFor(Duration.ofMillis(199))
        assertEquals(3, popup.showingMenus.size)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf(hovered, subMenu), popup.showingMenus.map { it.menu })
    }

    @Test
    fun wrapKeyListener() {
        val compat = CameraCompat()
        val listeners = listOf(DigitsKeyListener.getInstance("0"), null, compat.wrapKeyListener(TextKeyListener.getInstance()))
        assertTrue(listeners[2] is EmojiAwareKeyListener)
        // Only TextKeyListener is wrapped in EmojiAwareKeyListener. Digits and null pass through,
        // and an already wrapped listener is returned unchanged.
        assertEquals(listeners, listeners.map(compat::wrapKeyListener))
    }

    @Test
    fun setEnabled() {
        val editText = EditText(RuntimeEnvironment.getApplication()).apply { setText("I \u2764 it") }
        val helper = EmojiEditHelper(editText)
        val manager = EmojiManager.get()
        manager.onLoaded(EmojiMetadata(Typeface.DEFAULT, MetadataList.getRootAsMetadataList(emojiList("\u2764"))))
        val waiting = Runnable {}
        manager.initCallbacks.add(waiting)
        helper.textWatcher.apply { enabled = false; initCallback = waiting }
        // Enabling removes the watcher's pending init callback from the manager and processes the
        // existing text, so the heart gets one EmojiSpan.
        CameraCompat(Holder(helper)).setEnabled(true)
        assertFalse(waiting in manager.initCallbacks)
        assertEquals(1, editText.text.getSpans(0, 9, EmojiSpan::class.java).size)
    }

    @Test
    fun dynamicRangeProfiles() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        fun compat() = CameraCompat.fromCharacteristics(CameraCharacteristicsWrapper(characteristics))
        // Without the profiles key, the shared DEFAULT is returned. Once the key is set, the
        // delegate wraps that exact profiles object.
        assertSame(DynamicRangeDefaults.DEFAULT, compat())
        val profiles = DynamicRangeProfiles(longArrayOf(DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0))
        shadowOf(characteristics).set(REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, profiles)
        assertSame(profiles, (compat().delegate as ProfilesDynamicRanges).profiles)
    }
}
