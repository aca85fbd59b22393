package app.camera

import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Handler
import android.os.Looper
import android.text.method.DigitsKeyListener
import android.text.method.TextKeyListener
import android.widget.EditText
import androidx.emoji2.text.flatbuffer.MetadataList
import app.tasks3.camera
import app.tasks3.emojiList
import binding.ResultListener
import capture.CaptureSessionImpl
import capture.SessionRepository
import collections.ObjectVector
import common.Holder
import compat.CameraCharacteristicsWrapper
import compat.CameraDeviceApi28
import coroutines.PendingContinuation
import dynamicrange.DynamicRangeDefaults
import dynamicrange.ProfilesDynamicRanges
import emoji.EmojiManager
import emoji.EmojiSpan
import emojiview.EmojiAwareKeyListener
import emojiview.EmojiEditHelper
import frames.FrameRequest
import host.HostActivity
import host.HostActivityBinding
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import metadata.EmojiMetadata
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import popup.*
import tasks.TaskResult

@RunWith(RobolectricTestRunner::class)
class CameraCompatTest {
    private val results = ArrayList<Result<Any?>>()

    /** n frame requests whose callers resume into results; a cancelled one leaves the vector if it removes. */
    private fun requests(n: Int, removes: Boolean = true) = ObjectVector().apply {
        repeat(n) {
            lateinit var request: FrameRequest
            request = FrameRequest(PendingContinuation(Continuation(EmptyCoroutineContext) { results.add(it) }) { if (removes) remove(request) })
            add(request)
        }
    }

    @Test
    fun compatWrapper() {
        assertTrue(CameraCompat(camera(open = true).cameraDevice!!, Handler(Looper.getMainLooper())).delegate is CameraDeviceApi28)
    }

    @Test
    fun abortPending() {
        val repository = SessionRepository()
        val sessions = List(4) { CaptureSessionImpl(repository) }
        sessions[2].close()
        CameraCompat(sessions[2]).abortPending(IOException())
        assertEquals(listOf(true, true, true, false), sessions.map { it.closed && it.closer.availablePermits() == 1 })
        assertTrue(repository.closingSessions.isEmpty())
    }

    @Test
    fun resumeAll() {
        val vector = requests(2)
        CameraCompat(vector).resumeAll()
        assertEquals(List(2) { Result.success<Any?>(Unit) }, results)
        assertTrue(vector.isEmpty())
    }

    @Test
    fun cancelRequests() {
        val vector = requests(2)
        CameraCompat(vector).cancelRequests(CancellationException("gone"))
        assertEquals(listOf("gone", "gone"), results.map { it.exceptionOrNull()!!.message })
        assertTrue(vector.isEmpty())
        assertThrows(IllegalStateException::class.java) { CameraCompat(requests(1, removes = false)).cancelRequests(CancellationException()) }
    }

    @Test
    fun activityBinding() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val binding = HostActivityBinding(activity)
        val listener = object : ResultListener {}
        val compat = CameraCompat(binding).apply { dispatchEvent(listener) }
        assertSame(activity, compat.getActivity())
        assertEquals(listOf(listener), binding.resultListeners)
    }

    @Test
    fun taskLatch() {
        val latch = CountDownLatch(1)
        TaskResult().apply { addOnCompleteListener(CameraCompat(latch)); setResult(null) }
        assertEquals(0, latch.count)
    }

    @Test
    fun uploadChannel() {
        val file = File.createTempFile("body", null).apply { writeText("12345") }
        assertEquals(5, CameraCompat(file).d().size())
        assertThrows(FileNotFoundException::class.java) { CameraCompat(File("$file-gone")).d() }
    }

    @Test
    fun submenuHoverDelay() {
        val popup = CascadingPopup(Handler(Looper.getMainLooper()))
        val hovered = MenuModel()
        val subMenu = MenuModel()
        popup.showingMenus.addAll(listOf(ShownMenu(hovered), ShownMenu(MenuModel()), ShownMenu(MenuModel())))
        val compat = CameraCompat(popup)
        val item = MenuEntry(true, subMenu)
        val looper = shadowOf(Looper.getMainLooper())
        compat.scheduleDelayed(hovered, item)
        compat.removeCallbacks(hovered, item)
        compat.scheduleDelayed(MenuModel(), item)
        looper.idleFor(Duration.ofMillis(200))
        compat.scheduleDelayed(hovered, item)
        looper.idleFor(Duration.ofMillis(199))
        assertEquals(3, popup.showingMenus.size)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf(hovered, subMenu), popup.showingMenus.map { it.menu })
    }

    @Test
    fun wrapKeyListener() {
        val compat = CameraCompat()
        val digits = DigitsKeyListener.getInstance("0123")
        val wrapped = compat.wrapKeyListener(TextKeyListener.getInstance())
        assertTrue(wrapped is EmojiAwareKeyListener)
        assertEquals(listOf(digits, null, wrapped), listOf(digits, null, wrapped).map { compat.wrapKeyListener(it) })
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
        CameraCompat(Holder(helper)).setEnabled(true)
        assertFalse(waiting in manager.initCallbacks)
        assertEquals(1, editText.text.getSpans(0, 9, EmojiSpan::class.java).size)
    }

    @Test
    fun dynamicRangeProfiles() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        assertSame(DynamicRangeDefaults.DEFAULT, CameraCompat.fromCharacteristics(CameraCharacteristicsWrapper(characteristics)))
        val profiles = DynamicRangeProfiles(longArrayOf(DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0))
        shadowOf(characteristics).set(REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, profiles)
        val compat = CameraCompat.fromCharacteristics(CameraCharacteristicsWrapper(characteristics))
        assertSame(profiles, (compat.delegate as ProfilesDynamicRanges).profiles)
    }
}
