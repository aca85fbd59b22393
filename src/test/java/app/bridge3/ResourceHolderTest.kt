/*
 * Exercises ResourceHolder, whose constructor arguments, often a leading integer, select one of
 * many unrelated behaviours, running each under Robolectric with the application context. Every
 * test builds its own holder and feeds it collaborators such as encoders, maps, views, handlers or
 * binders. It then asserts on the results or on the holder's primary and secondary fields. Some
 * tests also change shared Robolectric state, such as the device brand through ShadowBuild, or
 * read ShadowLog for expected log lines.
 */
package app.bridge3

import android.graphics.Bitmap
import android.media.MediaCodec
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.os.RemoteException
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk
import app.support.HandleResult
import app.util.EmojiSpanFactory
import g4.FullSpanEntry
import g4.HolderRecord
import g4.ItemHolder
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.util.IdentityHashMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ResourceHolderTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Returns the Throwable that block throws, or null when it finishes, so a test can assert on
     * the exception's type or message instead of failing.
     */
    private fun fails(block: () -> Unit): Throwable? = try {
        block(); null
    } catch (e: Throwable) {
        e
    }

    @Test
    fun boundsText() {
        assertEquals("Bounds{lower=a upper=b}", ResourceHolder(0, "a", "b").toString())
    }

    @Test
    fun encoderInputFutureCallback() {
        val encoder = f0.Encoder()
        val input = f0.EncoderInput()
        val holder = ResourceHolder(f0.BufferCallback(encoder), input)
        encoder.pendingBuffers.add(input)
        holder.onSuccess(null)
        assertTrue(encoder.pendingBuffers.isEmpty())

        encoder.pendingBuffers.add(input)
        val e = RuntimeException("x")
        holder.onFailure(e)
        assertTrue(encoder.pendingBuffers.isEmpty())
        // Success and failure both remove the input from the encoder's pending buffers. Failure
        // also reports code 0 with the exception's message and the exception itself.
        assertEquals(listOf(0, "x", e), listOf(encoder.errorCode, encoder.errorMessage, encoder.error))
    }

    @Test
    fun encoderFailureFromTheCodecIsCode1() {
        val encoder = f0.Encoder()
        // CodecException has no public constructor, so reflection builds one. A codec error is
        // reported as code 1, against 0 for the plain RuntimeException above.
        val codecError = MediaCodec.CodecException::class.java
            .getDeclaredConstructor(Int::class.java, Int::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(0, 0, "c")
        ResourceHolder(f0.BufferCallback(encoder), f0.EncoderInput()).onFailure(codecError)
        assertEquals(1, encoder.errorCode)
    }

    @Test
    fun extraVideoQualityForOneDevice() {
        val video = I.VideoProfileInfo(2, "video/avc", 1_000_000, 30, 320, 240, 1, 8, 1, 0)
        val base = I.ProfilesSnapshot.create(60, 2, emptyList<Any>(), listOf(video))
        val provider = object : I.ProfilesProvider {
            override fun getProfiles(quality: Int) = if (quality == 1) base else null
            override fun hasProfiles(quality: Int) = quality == 1
        }
        val camera = object : I.CameraDetails {
            override fun getCameraId() = "1"
        }
        val quirks = Ab.EntryList(listOf(ExtraSupportedQualityQuirk()))
        // With brand motorola and model moto c the quirk applies. Quality 4 becomes available with
        // a single 720x480 profile at bitrate 4,500,000, and the holder hands back one snapshot
        // object for both quality 4 and quality 1.
        ShadowBuild.setBrand("motorola")
        ShadowBuild.setModel("moto c")
        val holder = ResourceHolder(quirks, camera, provider)
        assertTrue(holder.hasProfiles(4))
        val added = holder.getProfiles(4)!!.getVideoProfiles().single() as I.VideoProfileInfo
        assertEquals(listOf(720, 480, 4_500_000), listOf(added.width, added.height, added.bitrate))
        assertSame(holder.getProfiles(4), holder.getProfiles(1))

        // For any other brand the quirk is skipped: quality 4 is absent and quality 1 passes the
        // provider's own snapshot through unchanged.
        ShadowBuild.setBrand("google")
        val other = ResourceHolder(quirks, camera, provider)
        assertFalse(other.hasProfiles(4))
        assertSame(base, other.getProfiles(1))
    }

    @Test
    fun attributeSetBuilder() {
        val k1 = ka.AttributeKey()
        val k2 = ka.AttributeKey()
        // IdentityHashMap compares keys by reference, so the two AttributeKey instances stay
        // distinct. putIdentityEntry replaces k2's 2 with 3, and a second snapshot call returns
        // the same object.
        val holder = ResourceHolder(ka.AttributeSet(IdentityHashMap(mapOf(k1 to 1, k2 to 2))))
        holder.putIdentityEntry(k2, 3)
        val snapshot = holder.snapshot()!!
        assertEquals(mapOf(k1 to 1, k2 to 3), snapshot.data)
        assertSame(snapshot, holder.snapshot())
    }

    @Test
    fun cancellableScheduledHandle() {
        var ran = false
        val runnable = ka.CancellableRunnable { ran = true }
        val executor = ScheduledThreadPoolExecutor(1)
        // The 10-second delay keeps the task from running before cancelTask cancels the future. A
        // later direct run() also does nothing, and a null future is rejected with the message
        // future.
        val future = executor.schedule(runnable, 10, TimeUnit.SECONDS)
        ResourceHolder(runnable, future).cancelTask()
        executor.shutdownNow()
        assertTrue(future.isCancelled)
        runnable.run()
        assertFalse(ran)
        assertEquals("future", fails { ResourceHolder(runnable, null) }!!.message)
    }

    @Test
    fun staggeredGridSpanLookup() {
        val holder = ResourceHolder(5, false)
        // Asking for position 3 allocates 11 slots, all -1. Filling them with their own indices
        // afterwards makes every shift below visible.
        holder.ensureCapacity(3)
        assertArrayEquals(IntArray(11) { -1 }, holder.primary as IntArray)
        val spans = holder.primary as IntArray
        for (i in spans.indices) spans[i] = i
        val entries = arrayListOf(FullSpanEntry(2), FullSpanEntry(5))
        holder.secondary = entries

        // insertGap(1, 2) moves every slot from index 1 right by two, fills the gap with -1 and
        // drops the last two values, 9 and 10. Full-span entries at or after 1 shift too, 2 to 4
        // and 5 to 7.
        holder.insertGap(1, 2)
        assertArrayEquals(intArrayOf(0, -1, -1, 1, 2, 3, 4, 5, 6, 7, 8), spans)
        assertEquals(listOf(4, 7), entries.map { it.position })
        entries.add(FullSpanEntry(1))
        // removeRange(1, 2) shifts slots left by two and fills the tail with -1. The entry at 1
        // lies inside the removed range and is dropped, while 4 and 7 move back to 2 and 5.
        holder.removeRange(1, 2)
        assertArrayEquals(intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, -1, -1), spans)
        assertEquals(listOf(2, 5), entries.map { it.position })

        // Position 11 does not fit the 11-slot array, which grows to 22 with the new slots set to
        // -1.
        holder.ensureCapacity(11)
        assertEquals(22, (holder.primary as IntArray).size)
        assertEquals(-1, (holder.primary as IntArray)[21])
        holder.clearArray()
        assertTrue((holder.primary as IntArray).all { it == -1 })
        assertNull(holder.secondary)
    }

    @Test
    fun viewHolderInfoStore() {
        // putPostInfo stores a pooled HolderRecord in the primary IndexedMap, keyed by the view
        // holder, and sets flag 8 on it.
        val holder = ResourceHolder(1)
        val (first, second) = List(2) { ItemHolder(View(context), 0) }
        val info = G2.HolderInfo()
        holder.putPostInfo(first, info)
        val record = (holder.primary as k0.IndexedMap)[first] as HolderRecord
        record.flags = record.flags or 1
        holder.clearDisappearedFlag(first)
        assertEquals(8, record.flags)
        // clearDisappearedFlag cleared only bit 1, leaving 8. takeInfo returns the info only when
        // the asked flag is set, and clears that flag. Once no flags remain the record goes back
        // to the pool, so obtain() hands back the same instance.
        assertNull(holder.takeInfo(first, 4))
        assertSame(info, holder.takeInfo(first, 8))
        assertNull(holder.takeInfo(first, 8))
        assertSame(record, HolderRecord.obtain())

        holder.putPostInfo(second, info)
        val changed = holder.secondary as k0.LongKeyedArray
        changed.put(7L, second)
        // removeHolder drops the holder from both the long-keyed array and the map. The recycled
        // record then comes from the pool with postInfo cleared.
        holder.removeHolder(second)
        assertEquals(0, changed.size())
        assertTrue((holder.primary as k0.IndexedMap).isEmpty())
        assertNull(HolderRecord.obtain().postInfo)
    }

    @Test
    fun depthSortedNodeSets() {
        val holder = ResourceHolder(18)
        val n = o1.UiNode(1).apply { isAttached = true }
        val m = o1.UiNode(2).apply { isAttached = true }
        assertFalse(holder.hasPending())
        // The boolean picks which of two sets a node goes into, and containsAny looks only in that
        // set. hasPending turns true once either set holds a node.
        holder.updateSet(n, true)
        assertTrue(holder.containsAny(n, true))
        holder.updateSet(m, false)
        assertTrue(holder.containsAny(m, false))
        assertFalse(holder.containsAny(m, true))
        assertTrue(holder.hasPending())
    }

    @Test
    fun viewMatrixToWindow() {
        val root = FrameLayout(context)
        val child = View(context)
        root.addView(child)
        root.layout(0, 0, 100, 100)
        // The child sits at (10, 20) in a root scrolled down by 5 and has translationX 3. It ends
        // at window x 10 + 3 = 13 and y 20 - 5 = 15, found at matrix indices 12 and 13, the
        // translation entries of the 4x4 matrix.
        child.layout(10, 20, 30, 40)
        root.scrollTo(0, 5)
        child.translationX = 3f
        val matrix = FloatArray(16)
        ResourceHolder(FloatArray(16)).calculateMatrixToWindow(child, matrix)
        assertEquals(listOf(13f, 15f), listOf(matrix[12], matrix[13]))
    }

    @Test
    fun classTripleListCache() {
        val holder = ResourceHolder(24)
        val list = listOf("x")
        holder.putCachedEntry(String::class.java, Int::class.java, null, list)
        // A fresh ClassTripleKey with the same classes, including the null third, finds the list,
        // so the cache compares keys by value.
        assertSame(list, (holder.secondary as k0.SmallArrayMap)[v5.ClassTripleKey(String::class.java, Int::class.java, null)])
    }

    @Test
    fun crossProcessFileLock() {
        val holder = ResourceHolder.createFileLock(context)!!
        val lock = holder.secondary as FileLock
        assertTrue(lock.isValid)
        // While the first lock is held, a second attempt returns null and logs one line under
        // CrossProcessLock. releaseFileLock then releases the lock and closes its channel.
        assertNull(ResourceHolder.createFileLock(context))
        assertEquals(1, ShadowLog.getLogsForTag("CrossProcessLock").size)
        holder.releaseFileLock()
        assertFalse(lock.isValid)
        assertFalse((holder.primary as FileChannel).isOpen)
    }

    @Test
    fun slotReusePolicy() {
        val holder = ResourceHolder(t0.SlotItemFactory { null })
        val slots = m1.SlotIds(LinkedHashSet((1..10).toList()))
        // Of ten candidate slot ids, only the first seven are kept, in insertion order.
        holder.getSlotsToRetain(slots)
        assertEquals((1..7).toList(), slots.ids.toList())
        assertTrue(holder.areCompatible(1, 2))
    }

    @Test
    fun messengerFromBinder() {
        // A Messenger's binder becomes a Messenger, and a binder carrying the IMessengerCompat
        // descriptor is wrapped as CompatMessenger. A plain Binder with neither fails with
        // RemoteException.
        val messenger = ResourceHolder(Messenger(Handler(Looper.getMainLooper())).binder)
        assertTrue(messenger.primary is Messenger)
        val compat = Binder().apply { attachInterface(null, "com.google.android.gms.iid.IMessengerCompat") }
        assertTrue(ResourceHolder(compat).secondary is u6.CompatMessenger)
        assertTrue(fails { ResourceHolder(Binder()) } is RemoteException)
    }

    @Test
    fun mediaChunkTrackLookup() {
        val audio = f3.SampleBuffer()
        val video = f3.SampleBuffer()
        val holder = ResourceHolder(3, intArrayOf(1, 2), arrayOf<f3.SampleBuffer?>(audio, video))
        // Track type 2 sits at index 1 of the type array, so its output is the video buffer.
        // Unmatched type 3 gets a discarding sink plus one log line.
        assertSame(video, holder.getTrackOutput(2))
        assertTrue(holder.getTrackOutput(3) is n3.DiscardingSink)
        assertEquals("Unmatched track of type: 3", ShadowLog.getLogsForTag("BaseMediaChunkOutput").single().msg)
    }

    @Test
    fun setOneHeader() {
        val headers = Ab.EntryList()
        headers.items.addAll(listOf("A", "1", "b", "2"))
        // Names compare case-insensitively, so adding a replaces the existing A pair. The value is
        // trimmed before the new pair is appended at the end.
        ResourceHolder(4, null, headers).addHeader("a", " 3 ")
        assertEquals(listOf("b", "2", "a", "3"), headers.items)
    }

    @Test
    fun headerRejectsEmptyNamesAndControlCharacters() {
        val holder = ResourceHolder(4, null, Ab.EntryList())
        // Each error names the bad character in hex, its index and the whole name or value.
        // Rejected headers leave the list empty.
        assertEquals("name is empty", fails { holder.addHeader("", "v") }!!.message)
        assertEquals("Unexpected char 0x0a at 1 in header name: x\n", fails { holder.addHeader("x\n", "v") }!!.message)
        assertEquals("Unexpected char 0x7f at 0 in header value: \u007f", fails { holder.addHeader("x", "\u007f") }!!.message)
        assertTrue((holder.secondary as Ab.EntryList).items.isEmpty())
    }

    @Test
    fun platformViewLookup() {
        val shown = io.flutter.plugin.platform.n_2()
        val controller = io.flutter.plugin.platform.o_2()
        val first = View(context)
        val second = View(context)
        shown.views.put(1, first)
        controller.views.put(2, second)
        controller.virtualDisplayIds.add(2)
        // Id 2 is listed among the controller's virtual displays, so hasPlatformView is true and
        // its view comes from the controller. Id 1 is not listed, yet getPlatformView still finds
        // it in the shown views.
        val holder = ResourceHolder(6, controller, shown)
        assertFalse(holder.hasPlatformView(1))
        assertSame(first, holder.getPlatformView(1))
        assertTrue(holder.hasPlatformView(2))
        assertSame(second, holder.getPlatformView(2))
    }

    @Test
    fun videoEventsToListener() {
        val events = ArrayList<Any>()
        val listener = object : G2.VideoEventListener {
            override fun onResult(event: G2.ResultEvent) { events.add(event) }
            override fun onListenerEvent(event: P2.ListenerEvent) { events.add(event) }
        }
        val holder = ResourceHolder(8, Handler(Looper.getMainLooper()), listener)
        val result = G2.ResultEvent()
        val counters = P2.ListenerEvent()
        holder.postResult(result)
        holder.notifyListener(counters)
        // Both calls only post to the main-looper handler, so nothing arrives until the looper is
        // idled, and then in posting order.
        assertTrue(events.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(result, counters), events)
        // With a null handler, postResult completes without delivering or throwing.
        ResourceHolder(8, null, listener).postResult(result)
    }

    @Test
    fun emojiSpanBuilding() {
        val holder = ResourceHolder(10, null, EmojiSpanFactory())
        val glyph = s2.EmojiGlyph(0)
        // The emoji's surrogate pair spans indices 2 to 4. Handling it builds a WrappedSpannable
        // with one GlyphSpan over that range holding the glyph, and returns true.
        assertTrue(holder.handleEmoji("ab\uD83D\uDE00", 2, 4, glyph))
        val text = holder.getResult() as s2.WrappedSpannable
        val span = text.getSpans(0, 4, s2.GlyphSpan::class.java).single()
        assertSame(glyph, span.glyph)
        assertEquals(listOf(2, 4), listOf(text.getSpanStart(span), text.getSpanEnd(span)))

        val skipped = ResourceHolder(10, null, EmojiSpanFactory())
        // With this glyph and text no spannable is built, so getResult stays null even though true
        // is returned.
        assertTrue(skipped.handleEmoji("ab", 0, 2, s2.EmojiGlyph(4)))
        assertNull(skipped.getResult())
    }

    @Test
    fun stringTriggeredRequest() {
        // Case 11 forwards context, target and payload as one request to ServiceHub and reports
        // SUCCESS.
        assertEquals(HandleResult.SUCCESS, ResourceHolder(11, context, "target").handle("payload"))
        val request = e6.ServiceHub.defaultState.requests.last()
        assertEquals(listOf(context, "target", "payload"), listOf(request.context, request.target, request.payload))
    }

    @Test
    fun imageDecodeCallbacks() {
        val stream = i5.BufferedStream(ByteArray(16))
        val tracker = v5.ExceptionTrackingStream()
        val holder = ResourceHolder(14, stream, tracker)
        holder.onBoundsObtained()
        // onBoundsObtained sets the stream's mark limit to its 16-byte buffer length.
        assertEquals(16, stream.markLimit)
        val pooled = ArrayList<Bitmap>()
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        holder.onDecoded(bitmap, c5.BitmapStore { pooled.add(it) })
        assertTrue(pooled.isEmpty())
        tracker.exception = IOException("x")
        // Without a tracked exception, the decoded bitmap is kept out of the store. Once the
        // tracker holds one, onDecoded puts the bitmap in the store and rethrows that exact
        // exception.
        assertSame(tracker.exception, fails { holder.onDecoded(bitmap, c5.BitmapStore { pooled.add(it) }) })
        assertEquals(listOf(bitmap), pooled)
    }

    @Test
    fun backKeyTriggersClick() {
        val group = FrameLayout(context)
        val clicked = ArrayList<View?>()
        val holder = ResourceHolder(16, group, View.OnClickListener { clicked.add(it) })
        // Only a back key on ACTION_UP clicks the listener with the group and returns true. Other
        // actions or keys return null, and a null listener returns false.
        assertEquals(true, holder.onKeyBack(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        assertEquals(listOf<View?>(group), clicked)
        assertNull(holder.onKeyBack(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertNull(holder.onKeyBack(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)))
        assertEquals(false, ResourceHolder(16, group, null).onKeyBack(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
    }

    @Test
    fun taskHolderDropsTheTaskOnCompletion() {
        val handlers = ArrayList<(Throwable?) -> Unit>()
        val task = object : x7.Task {
            override fun addCompletionHandler(handler: (Throwable?) -> Unit) {
                handlers.add(handler)
            }
        }
        // The holder registers a completion handler and keeps the task in an ObjectHolder until
        // that handler runs, which clears the reference.
        val ref = ResourceHolder(task, object : X7.Callback {}).primary as k8.ObjectHolder
        assertSame(task, ref.value)
        handlers.single()(null)
        assertNull(ref.value)
    }
}
