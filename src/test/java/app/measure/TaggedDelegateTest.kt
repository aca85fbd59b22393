/*
 * Exercises TaggedDelegate under Robolectric, each test wrapping it around a different target to
 * check one role, from protocol header parsing to adapter position bookkeeping and encoder
 * callbacks. Most tests build the delegate with a target and an integer, call the role's methods
 * directly and then inspect the target's state. Work posted to the main looper is run with
 * shadowOf(...).idle() before checking. Callback output goes to the shared seen list.
 */
package app.measure

import adinfo.QueryInfoSource
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bridge2.ChannelHandlerTest.Answers
import com.bumptech.glide.load.data.*
import com.google.android.gms.internal.ads.*
import com.google.common.util.concurrent.MoreExecutors
import components.*
import config.*
import encoder.*
import hls.MediaPeriodGroup
import impressions.ImpressionCallbacks
import inject.InstanceProvider
import loaders.BufferedLoader
import loading.*
import measure.MeasurementRuntime
import media.TrackGroupInfo
import messaging.MessageDisplay
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import recycler.*
import segment.SegmentUri
import session.SessionError
import source.*
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class TaggedDelegateTest {
    private val context = RuntimeEnvironment.getApplication()
    private val seen = ArrayList<Any?>()
    /**
     * Exists only so ::speed gives a property reference for the not-null property test; its value
     * is never read.
     */
    private val speed = 0f

    @Test
    fun rtspHeaders() {
        // The delegate starts with CSeq 3 and User-Agent UA before any line is parsed.
        val delegate = TaggedDelegate(3, "UA", null)
        // These lines show the parsing rules: cseq is merged into the CSeq key, a line with no
        // colon is skipped, only the first colon splits name from value, and values are trimmed,
        // so "Foo:a:b " gives a:b.
        delegate.parseHeaders(listOf("cseq: 4", "no colon", "Foo:a:b "))
        assertEquals(mapOf("User-Agent" to listOf("UA"), "CSeq" to listOf("3", "4"), "Foo" to listOf("a:b")), delegate.createHelper().values)
    }

    @Test
    fun hlsPrepareJoinsTrackGroupsOnceAllWrappersAreDone() {
        val groups = List(5) { TrackGroupInfo() }
        // The two wrappers hold the first 2 and the last 3 of the five groups.
        val wrappers = listOf(groups.take(2), groups.drop(2)).map { MediaPeriodGroup.Wrapper().apply { trackGroups = TrackGroupSet(it.toTypedArray()) } }
        val period = MediaPeriodGroup(wrappers.toTypedArray(), object : MediaPeriodGroup.Callback {
            override fun onPrepared(period: Any) { seen.add("prepared") }

            override fun onContinueLoadingRequested(period: Any) { seen.add("load") }
        })
        val delegate = TaggedDelegate(period, 2)
        // The first flush reports nothing to the callback.
        delegate.flushPending()
        assertEquals(listOf<Any>(), seen)
        delegate.flushPending()
        delegate.onDataReady(object : Loadable {})
        // After the second flush and onDataReady, the callback has seen prepared before the
        // request to continue loading.
        assertEquals(listOf("prepared", "load"), seen)
        // The period's track groups are the wrappers' groups joined in wrapper order.
        assertEquals(groups, List(5) { period.trackGroups!!.get(it) })
    }

    @Test
    fun adapterUpdatesMoveAndInvalidateHolders() {
        val view = RecyclerView(context)
        // Each holder starts with its index as position and is linked from its view's layout
        // params.
        val holders = List(6) { ItemHolder(View(context), it).apply { itemView.layoutParams = ItemLayoutParams(1, 1, this) } }
        holders.dropLast(1).forEach { view.addView(it.itemView) }
        // Holder 5 is cached instead of attached, so updates must reach it through the recycler.
        view.mRecycler.cachedViews.add(holders[5])
        view.mLayout = object : RecyclerView.LayoutManager() {
            override fun onItemsMoved(from: Int, to: Int) { seen.add(from to to) }
        }
        val delegate = TaggedDelegate(view, 3)
        // moveRange(2, 5) puts item 2 at 5 and shifts 3..5 down to 2..4, giving 0,1,5,2,3,4;
        // offsetPositions(3, 2) then adds 2 to every position from 3 up, giving 0,1,7,2,5,6.
        delegate.moveRange(2, 5)
        delegate.offsetPositions(3, 2)
        assertEquals(listOf(0, 1, 7, 2, 5, 6), holders.map { it.position })
        view.mChildHelper.hiddenViews.add(holders[0].itemView)
        // A hidden child is skipped, so position 0 finds nothing, while position 2 is now held by
        // holders[3].
        assertEquals(listOf(null, holders[3]), listOf(delegate.findViewHolderByPosition(0), delegate.findViewHolderByPosition(2)))
        // Positions 5 and 6 belong to holders[4], attached, and holders[5], cached; the cached one
        // goes to the pool with only bit 2, while the attached one gets bits 2 and 1024.
        delegate.invalidateRange(5, 2)
        assertEquals(listOf(holders[5]), view.mRecycler.pool)
        assertEquals(listOf(0, 0, 0, 0, 2 or 1024, 2), holders.map { it.flags })
        // The update built from (8, 1, 3) reaches the layout manager as onItemsMoved(1, 3).
        delegate.dispatchUpdate(AdapterUpdate(8, 1, 3))
        assertEquals(listOf(1 to 3), seen)
    }

    @Test
    fun latchOpensOnAnyOutcome() {
        // Each callback runs on a fresh delegate, so one call of any single one must bring the
        // latch to zero.
        for (outcome in listOf<TaggedDelegate.() -> Unit>({ onSuccess(null) }, { onFailure(Exception()) }, { onComplete() })) {
            assertEquals(0, (TaggedDelegate(5).apply(outcome).target as CountDownLatch).count)
        }
    }

    @Test
    fun encoderEndOfStream() {
        // The time source returns 42, the direct executor runs callbacks within the call, and
        // errors are recorded as code and message.
        val delegate = TaggedDelegate(MediaEncoder({ 42L }, MoreExecutors.directExecutor()) { code, message, _ -> seen.add("$code $message") }, 4)
        val buffer = InputBuffer()
        delegate.onSuccess(buffer)
        // The buffer is flagged end of stream, its termination future is done, and its timestamp
        // comes from the time source.
        assertEquals(listOf(true, true, 42L), listOf(buffer.endOfStream, buffer.terminationFuture.isDone, buffer.presentationTimeUs))
        // The same buffer cannot be finished a second time.
        assertThrows(IllegalStateException::class.java) { delegate.onSuccess(buffer) }
        delegate.onAcquireFailed(RuntimeException())
        // A RuntimeException without a message is reported with code 0 and this fixed text.
        assertEquals(listOf("0 Unable to acquire InputBuffer."), seen)
    }

    @Test
    fun dashSingleSegmentIndex() {
        val uri = SegmentUri()
        // Any segment number maps to the same uri, the count is 1, and the fallback call returns
        // 9, its second argument.
        val index = TaggedDelegate(uri, 6)
        assertEquals(listOf(uri, 1, 9L, 1L, Long.MIN_VALUE + 1, true), listOf(index.getFrame(7), index.getCount(),
            index.getFallback(4, 9), index.getRatio(5, 6), index.getNextAvailableTime(1, 2), index.isReady()))
    }

    @Test
    fun measurementEventIsPostedToTheCore() {
        // The host runs on the main looper, so the events are only handled once that looper is
        // idled.
        val core = MeasurementHost(MeasurementRuntime(context, Looper.getMainLooper()))
        val delegate = TaggedDelegate(core)
        // Without an app id the event is not stored; only a warning naming the event goes to the
        // FA log.
        delegate.logEvent(Bundle(), "", "unknown")
        delegate.logEvent(Bundle(), "app", "purchase")
        shadowOf(Looper.getMainLooper()).idle()
        // Joins app id and name per raw row so both stored fields are checked in one string.
        val rows = core.eventStore!!.getDatabase().rawQuery("select app_id || ' ' || name from raw_events", null)
        assertEquals(listOf("app purchase"), rows.use { List(it.count) { _ -> it.moveToNext(); it.getString(0) } })
        assertEquals(listOf("AppId not known when logging event: unknown"), ShadowLog.getLogsForTag("FA").map { it.msg })
    }

    @Test
    fun impressionTimerTellsCallbacksOfShownMessage() {
        val controller = MessageDisplay.Controller()
        val delegate = TaggedDelegate(MessageDisplay(controller), 7)
        controller.callbacks = object : ImpressionCallbacks { override fun impressionDetected() { seen.add("impression") } }
        // With no current message, the timer's end tells no one.
        delegate.onTimerFinished()
        controller.currentMessage = MessageDisplay.Message(MessageDisplay.Campaign("c1"))
        // Once a message is shown, the callbacks hear of exactly one impression.
        delegate.onTimerFinished()
        assertEquals(listOf("impression"), seen)
    }

    @Test
    fun providerRefusesNull() {
        var provided: Component? = Component()
        val delegate = TaggedDelegate(object : InstanceProvider { override fun provide() = provided }, 10)
        // The provider's instance is passed through as the same object.
        assertSame(provided, delegate.provide())
        provided = null
        // A null from the provider is refused with NullPointerException rather than passed on.
        assertThrows(NullPointerException::class.java) { delegate.provide() }
    }

    @Test
    fun adRequests() {
        val delegate = TaggedDelegate(QueryInfoSource("agent"), 12)
        val plain = delegate.createAdRequest("").builder
        // The built request carries the agent, no ad string, and AdMob network extras with
        // query_info_type set to requester_type_5.
        assertEquals(listOf("agent", null, "requester_type_5"), listOf(plain.requestAgent, plain.adString,
            plain.networkExtras[com.google.ads.mediation.admob.AdMobAdapter::class.java]!!.getString("query_info_type")))
        assertEquals("abc", delegate.createAdRequest("abc").builder.adString)
        val future = td()
        val error = w3_2()
        TaggedDelegate(future, 12).j(error)
        // Afterwards the object from td() fails on get with that same w3_2 instance as the cause.
        assertSame(error, assertThrows(ExecutionException::class.java) { future.get() }.cause)
    }

    @Test
    fun permissionResults() {
        val result = Answers()
        // Same expectations as the MultiHandler permission test, here through a delegate built
        // with 13.
        val delegate = TaggedDelegate(result, 13)
        delegate.p()
        delegate.y(true)
        assertEquals(listOf("permissionRequestInProgress", "true"), result.got.map { it.split(" ")[1] })
    }

    @Test
    fun loaderFactories() {
        val delegate = TaggedDelegate(context.contentResolver, 19)
        // The loader's factory is the delegate itself.
        assertSame(delegate, (delegate.createLoader(LoaderRegistry()) as DelegatingLoader).factory)
        // Built with 22 alone, the delegate's createLoader gives a BufferedLoader.
        assertTrue(TaggedDelegate(22).createLoader(LoaderRegistry()) is BufferedLoader)
        assertEquals(1, (delegate.createUriFetcher(Uri.EMPTY) as n_2).kind)
        // The asset fetcher keeps the path it was given.
        assertEquals("a.png", (delegate.createAssetFetcher(context.assets, "a.png") as k_2).path)
    }

    @Test
    fun readShortWithinLimit() {
        // The limit is 3, although the array holds 4 bytes.
        val reader = TaggedDelegate(3, byteArrayOf(0x12, 0x34, 0x56, 0x78))
        // Reads are big-endian: offset 0 gives 0x1234 and offset 1 gives 0x3456, while offset 2
        // would need byte 3, past the limit, so it gives -1.
        assertEquals(listOf<Short>(0x1234, 0x3456, -1), listOf(reader.readShort(0), reader.readShort(1), reader.readShort(2)))
    }

    @Test
    fun notNullProperty() {
        val property = TaggedDelegate(26, false)
        // Before a value is set, toString says so and getValue throws with the property's name,
        // here speed.
        assertEquals("NotNullProperty(value not initialized yet)", property.toString())
        assertEquals("Property speed should be initialized before get.",
            assertThrows(IllegalStateException::class.java) { property.getValue(this, ::speed) }.message)
        // Setting target is what initializes the property.
        property.target = 1f
        assertEquals(listOf(1f, "NotNullProperty(value=1.0)"), listOf(property.getValue(this, ::speed), property.toString()))
    }

    @Test
    fun drmSessionInErrorState() {
        val error = SessionError("no keys")
        val session = TaggedDelegate(error, 16)
        // In the error state the session returns the error itself as its source, gives no result
        // and reports cenc as unsupported.
        assertEquals(listOf(error, UUID(0, 0), null, false),
            listOf(session.getSource(), session.getUuid(), session.getNullableResult(), session.isSupported("cenc")))
    }

    @Test
    fun holdersCopyTheirSource() {
        val data = hashMapOf<Any?, Any?>("a" to 1)
        // The holder copies the map when built, so the later put of b does not show in target.
        val copy = TaggedDelegate(ConfigValues(data))
        data["b"] = 2
        assertEquals(mapOf("a" to 1), copy.target)
    }
}
