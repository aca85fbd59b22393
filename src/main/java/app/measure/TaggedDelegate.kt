/*
 * Bundles many unrelated callbacks and helpers into one class whose behaviour is picked by the
 * integer id and by the object held in target. Each constructor fixes id and target, and each
 * method casts target to the one type it needs. A method therefore only works on an instance built
 * with a matching target; otherwise the cast throws ClassCastException. The methods cover protocol
 * header collection, RecyclerView position bookkeeping after adapter changes, media period
 * preparation, encoder buffer completion, measurement event logging, ad request building and
 * loader or fetcher creation, while instances backed by a latch are released through onComplete,
 * onFailure or onSuccess with id 5.
 */
package app.measure

import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import adinfo.QueryInfoSource
import adquery.QueryAdRequest
import callbacks.Callback
import collect.CompactMap
import collect.EntryChecks
import collect.FixedList
import collect.ItemCollection
import collect.ListBuilder
import components.Component
import config.ConfigValues
import dash.SegmentIndex
import decoder.DecoderConfig
import display.DisplayLog
import display.TimerCallback
import encoder.InputBuffer
import encoder.MediaEncoder
import futures.FutureListener
import futures.FutureUtils
import helpers.Helpers
import hls.MediaPeriodGroup
import impressions.ImpressionCallbacks
import inject.InstanceProvider
import listeners.CompletionListener
import listeners.FailureListener
import listeners.SuccessListener
import loaders.BufferedLoader
import loading.AssetFetcherFactory
import loading.AssetResourceLoader
import loading.DelegatingLoader
import loading.LoaderFactory
import loading.LoaderRegistry
import loading.ResourceLoader
import loading.UriFetcherFactory
import maps.MapUtils
import media.MediaConstants
import media.TrackGroupInfo
import messaging.MessageDisplay
import plugin.MethodResult
import recycler.AdapterUpdate
import recycler.ItemHolder
import recycler.ItemLayoutParams
import recycler.ItemRecycler
import rtsp.HeaderSet
import segment.SegmentUri
import session.SessionError
import session.SessionListener
import source.ContinueLoadingCallback
import source.Loadable
import source.TrackGroupSet
import stream.EventStream
import app.tasks2.TaskRunner
import measure.MeasurementHolder
import measure.MeasurementRuntime
import utils.Registry

import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.load.data.k_2
import com.bumptech.glide.load.data.n_2
import com.dexterous.flutterlocalnotifications.h_2
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.internal.ads.td
import com.google.android.gms.internal.ads.v3_2
import com.google.android.gms.internal.ads.w3_2

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

import kotlin.reflect.KProperty

class TaggedDelegate : MeasurementHolder, EventInterceptor, SegmentIndex, ContinueLoadingCallback, SuccessListener,
    FailureListener, CompletionListener, InstanceProvider, TimerCallback, h_2, v3_2,
    FutureListener, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, Callback {

    /**
     * Picks the branch taken in createLoader, onSuccess and toString; the other methods ignore it
     * and rely only on the type of target.
     */
    var id: Int
    /**
     * The single backing object that every method casts to its own expected type.
     */
    @JvmField var target: Any? = null

    /**
     * Rejects a null owner, then keeps it as target with id 0; logEvent later reads it back as a
     * MeasurementHost.
     */
    constructor(owner: MeasurementHost) : super(owner) {
        Objects.requireNonNull(owner)
        target = owner
        id = 0
    }

    /**
     * Chooses the target from the id alone; any id not listed gets a CountDownLatch with count 1,
     * which one countDown call releases.
     */
    constructor(id: Int) {
        this.id = id
        target = when (id) {
            22 -> MultiValueBuilder(23)
            29 -> CopyOnWriteArrayList<Any>()
            // Capacity 11 comes from 8 / 0.75 = 10.67, plus 1 and truncated, so 8 entries stay
            // under the default 0.75 load factor.
            14 -> LinkedHashMap<Any, Any>((8 / .75f + 1).toInt())
            24 -> Registry(3)
            8 -> MultiValueBuilder()
            else -> CountDownLatch(1)
        }
    }

    constructor(target: Any?, id: Int) {
        this.id = id
        this.target = target
    }

    /**
     * Leaves target null; the boolean only tells this overload apart from the id-only one.
     */
    constructor(id: Int, dummy: Boolean) {
        this.id = id
    }

    /**
     * Wraps buf as a big-endian view cut off at limit bytes, for readShort to read from.
     */
    constructor(limit: Int, buf: ByteArray) {
        id = 27
        target = (ByteBuffer.wrap(buf)
            .order(ByteOrder.BIG_ENDIAN) as Buffer)
            .limit(limit) as ByteBuffer
    }

    /**
     * Copies map.data into a new HashMap before making it read-only, so later changes to map.data
     * do not show through.
     */
    constructor(map: ConfigValues) {
        id = 11
        target = Collections.unmodifiableMap(HashMap(map.data))
    }

    /**
     * Goes through this(8), which supplies the MultiValueBuilder that addHeader needs; for example
     * sequenceNumber 3 gives a CSeq value of "3", and Session is added only when session is
     * non-null.
     */
    constructor(
        sequenceNumber: Int,
        userAgent: String,
        session: String?
    ) : this(8) {
        addHeader("User-Agent", userAgent)
        addHeader("CSeq", sequenceNumber.toString())
        if (session != null) addHeader("Session", session)
    }

    constructor(items: ItemCollection) {
        id = 9
        target = FixedList.copyOf(items)
    }

    fun getSource(): SessionError {
        return target as SessionError
    }

    /**
     * Trims the key before normalizing it and trims the value, and checks the pair before anything
     * is stored. The entries map and the per-key list are created on first use, and values are
     * appended in call order, so a repeated key collects several values rather than replacing one.
     */
    fun addHeader(key: String, value: String) {
        val normalizedKey = HeaderSet.normalizeName(key.trim())
        val trimmedValue = value.trim()
        val builder = target as MultiValueBuilder

        EntryChecks.checkEntry(normalizedKey, trimmedValue)

        var entries = builder.entries as CompactMap?
        if (entries == null) {
            entries = CompactMap.create()
            builder.entries = entries
        }

        var values = entries.get(normalizedKey) as ListBuilder?
        if (values == null) {
            values = FixedList.builderWithExpectedSize(4)
            // Reads builder.entries again and recreates it if it is null before storing the new
            // list under the key.
            var current = builder.entries as CompactMap?
            if (current == null) {
                current = CompactMap.create()
                builder.entries = current
            }
            current.put(normalizedKey, values)
        }

        values.add(trimmedValue)
    }

    override fun isReady(): Boolean {
        return true
    }

    /**
     * Id 18 needs an AssetManager target and id 19 wraps this instance; every other id needs a
     * MultiValueBuilder target.
     */
    override fun createLoader(registry: LoaderRegistry): ResourceLoader {
        return when (id) {
            18 -> AssetResourceLoader(0, target as AssetManager, this)
            19 -> DelegatingLoader(this)
            else -> BufferedLoader(target as MultiValueBuilder)
        }
    }

    /**
     * Each call uses up one pending prepare; only the call that brings the count to zero or below
     * builds the groups. The first pass counts groups to size the array and the second copies them
     * in wrapper order, so wrappers with 2 and 3 groups fill indices 0 to 1 and then 2 to 4.
     */
    fun flushPending() {
        val period = target as MediaPeriodGroup
        val remaining = period.pendingPrepareCount - 1
        period.pendingPrepareCount = remaining
        if (remaining > 0) return

        var total = 0
        for (wrapper in period.wrappers) {
            wrapper.assertPrepared()
            total += wrapper.trackGroups.length
        }
        val groups = arrayOfNulls<TrackGroupInfo>(total)
        var index = 0
        for (wrapper in period.wrappers) {
            wrapper.assertPrepared()
            val count = wrapper.trackGroups.length
            var i = 0
            while (i < count) {
                wrapper.assertPrepared()
                groups[index] = wrapper.trackGroups.get(i)
                i++
                index++
            }
        }
        // Set before onPrepared so the callback already sees the merged groups.
        period.trackGroups = TrackGroupSet(groups)

        period.callback.onPrepared(period)
    }

    /**
     * The finished loadable is ignored; the period's callback only learns that loading can
     * continue.
     */
    override fun onDataReady(data: Loadable) {
        val period = target as MediaPeriodGroup
        period.callback.onContinueLoadingRequested(period)
    }

    /**
     * Splits each line at its first colon, dropping one optional whitespace character after it;
     * limit 2 keeps later colons in the value, so "Range: npt=0:10" gives "Range" and "npt=0:10",
     * and lines without a colon are dropped.
     */
    fun parseHeaders(lines: List<String>) {
        lines.map { it.split(":\\s?".toRegex(), 2) }
            .filter { it.size == 2 }
            .forEach { addHeader(it.first(), it.last()) }
    }

    /**
     * Scans every child, hidden ones included, and skips removed holders. A visible holder at the
     * position is returned at once. A hidden match is remembered, the last one found winning, and
     * is returned only if its view has left hiddenViews by the end of the scan.
     */
    fun findViewHolderByPosition(position: Int): ItemHolder? {
        val view = target as RecyclerView
        val childCount = view.mChildHelper.getUnfilteredChildCount()
        var hiddenHolder: ItemHolder? = null

        for (i in 0 until childCount) {
            val viewHolder =
                RecyclerView.getChildViewHolderInt(view.mChildHelper.getUnfilteredChildAt(i)) ?: continue
            if (viewHolder.isRemoved()) continue
            if (viewHolder.position != position) continue
            if ((view.mChildHelper.hiddenViews).contains(viewHolder.itemView)) {
                hiddenHolder = viewHolder
            } else return viewHolder
        }

        return if (hiddenHolder == null) null
        else if ((view.mChildHelper.hiddenViews).contains(hiddenHolder.itemView)) null else hiddenHolder
    }

    /**
     * Works on the half-open range from startPosition to startPosition + itemCount, so start 3 and
     * count 2 touch positions 3 and 4.
     */
    fun invalidateRange(startPosition: Int, itemCount: Int) {
        val view = target as RecyclerView
        val childCount = view.mChildHelper.getUnfilteredChildCount()
        val positionEnd = startPosition + itemCount

        for (i in 0 until childCount) {
            val child: View = view.mChildHelper.getUnfilteredChildAt(i)
            val holder = RecyclerView.getChildViewHolderInt(child) ?: continue
            if (!holder.shouldIgnore() && holder.position in startPosition until positionEnd) {
                // Attached holders that are not ignored get flags 2 and 1024, and their layout
                // params are marked so insets are computed again.
                holder.addFlags(2)
                holder.addFlags(1024)
                (child.layoutParams as ItemLayoutParams).insetsDirty = true
            }
        }

        val recycler: ItemRecycler = view.mRecycler
        val cachedViews = recycler.cachedViews
        // Walks the cache from the end, so if recycling entry i removes it, the entries still to
        // be visited keep their indices.
        for (i in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[i] as ItemHolder? ?: continue
            val holderPosition = holder.position
            if (holderPosition in startPosition until positionEnd) {
                holder.addFlags(2)
                recycler.recycleCachedViewAt(i)
            }
        }

        // Set once after both passes to record that item contents changed.
        view.mItemsChanged = true
    }

    /**
     * Shifts every holder at or after startPosition by itemCount; with start 5 and count 2, a
     * holder at 7 moves to 9 and one at 4 stays. Ignored holders are skipped only among attached
     * children, and structureChanged is set only when an attached holder moved.
     */
    fun offsetPositions(startPosition: Int, itemCount: Int) {
        val view = target as RecyclerView
        val childCount = view.mChildHelper.getUnfilteredChildCount()
        for (i in 0 until childCount) {
            val holder = RecyclerView.getChildViewHolderInt(view.mChildHelper.getUnfilteredChildAt(i)) ?: continue
            if (holder.shouldIgnore() || holder.position < startPosition) {
                continue
            }
            holder.offsetPosition(itemCount, false)
            view.mState.structureChanged = true
        }
        val cachedViews = view.mRecycler.cachedViews
        val count = cachedViews.size
        for (i in 0 until count) {
            val holder = cachedViews[i] as ItemHolder? ?: continue
            if (holder.position < startPosition) {
                continue
            }
            holder.offsetPosition(itemCount, false)
        }
        view.requestLayout()
        view.mItemsAddedOrRemoved = true
    }

    /**
     * Handles the closed range between the two positions. Moving 2 to 5 sends the holder at 2 to 5
     * and shifts 3, 4 and 5 down to 2, 3 and 4. Moving 5 to 2 sends the holder at 5 to 2 and
     * shifts 2, 3 and 4 up by one. Attached and cached holders get the same shifts.
     */
    fun moveRange(fromPosition: Int, toPosition: Int) {
        val view = target as RecyclerView
        val childCount = view.mChildHelper.getUnfilteredChildCount()
        val positionStart: Int
        val positionEnd: Int
        val inBetweenOffset: Int
        if (fromPosition < toPosition) {
            positionStart = fromPosition
            positionEnd = toPosition
            inBetweenOffset = -1
        } else {
            positionStart = toPosition
            positionEnd = fromPosition
            inBetweenOffset = 1
        }
        for (i in 0 until childCount) {
            val holder = RecyclerView.getChildViewHolderInt(view.mChildHelper.getUnfilteredChildAt(i)) ?: continue
            val position = holder.position
            if (position < positionStart || position > positionEnd) {
                continue
            }
            if (position == fromPosition) {
                holder.offsetPosition(toPosition - fromPosition, false)
            } else {
                holder.offsetPosition(inBetweenOffset, false)
            }
            view.mState.structureChanged = true
        }
        val cachedViews = view.mRecycler.cachedViews
        val count = cachedViews.size
        for (i in 0 until count) {
            val holder = cachedViews[i] as ItemHolder? ?: continue
            val position = holder.position
            if (position < positionStart || position > positionEnd) {
                continue
            }
            if (position == fromPosition) {
                holder.offsetPosition(toPosition - fromPosition, false)
            } else {
                holder.offsetPosition(inBetweenOffset, false)
            }
        }
        view.requestLayout()
        view.mItemsAddedOrRemoved = true
    }

    fun getCount() = 1

    override fun getLatency() = 0L

    /**
     * Passes the cause to the encoder with error code 0.
     */
    override fun onAcquireFailed(e: Throwable) {
        (target as MediaEncoder).notifyError(0, "Unable to acquire InputBuffer.", e)
    }

    fun onAttached(listener: SessionListener) {
    }

    override fun onComplete() {
        (target as CountDownLatch).countDown()
    }

    override fun timeDelta(elapsedMs: Long, nowMs: Long) = 0L

    fun onDetached(listener: SessionListener) {
    }

    fun isSupported(s: String): Boolean {
        return false
    }

    /**
     * Id 5 only releases the latch. Every other id treats result as an InputBuffer and target as a
     * MediaEncoder: the buffer is stamped with the encoder's current uptime in microseconds and
     * refused if already terminated. It is then marked end of stream and submitted, and a handler
     * is attached to its termination on the encoder's executor.
     */
    override fun onSuccess(result: Any?) {
        when (id) {
            5 -> (target as CountDownLatch).countDown()
            else -> (result as InputBuffer).let { buffer ->
                val encoder = target as MediaEncoder

                val timestamp = encoder.timeSource.uptimeUs()
                buffer.setPresentationTimeUs(timestamp)
                if (buffer.terminated.get())
                    throw IllegalStateException("The buffer is submitted or canceled.")
                buffer.endOfStream = true
                buffer.submit()

                FutureUtils.addCallback(
                    FutureUtils.nonCancelling(buffer.terminationFuture),
                    MultiHandler(this, 14),
                    encoder.executor
                )
            }
        }
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun getOffset(now: Long) = 0L

    /**
     * Reports an impression only when the controller has both a current message and callbacks,
     * logging the campaign id first.
     */
    override fun onTimerFinished() {
        val display = target as MessageDisplay
        val impression = display.controller
        if (impression.currentMessage != null && impression.callbacks != null) {
            DisplayLog.debug("Impression timer onFinish for: "
                    + impression.currentMessage!!.campaign.campaignId)
            (display.controller.callbacks as ImpressionCallbacks).impressionDetected()
        }
    }

    override fun getFallback(remaining: Long, fallback: Long) = fallback
    override fun getRatio(numerator: Long, denominator: Long) = 1L
    override fun getScale(ratio: Long) = 1L
    /**
     * A null or empty origin drops the event and only logs an error, which happens only if the
     * host has a runtime. Otherwise a task with origin, name and bundle is posted to the host's
     * scheduler.
     */
    override fun logEvent(bundle: Bundle?, origin: String?, name: String?) {
        if (TextUtils.isEmpty(origin)) {
            (target as MeasurementHost).runtime?.apply {
                val log = logger
                MeasurementRuntime.requireInitialized(log)
                log.error.log(name, "AppId not known when logging event")
            }
            return
        }

        (target as MeasurementHost).getScheduler().post(
            TaskRunner(this, origin, name, bundle))
    }

    /**
     * Reads at an absolute index, so with position 0 and limit 10, off 8 reads bytes 8 and 9 while
     * off 9 returns -1.
     */
    fun readShort(off: Int): Short {
        val buf = target as ByteBuffer
        return if (buf.remaining() - off >= 2) buf.getShort(off) else (-1).toShort()
    }

    /**
     * Passes on the wrapped provider's result and throws NullPointerException when that result is
     * null.
     */
    override fun provide(): Any {
        return (target as InstanceProvider).provide() as Component?
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun j(w3: w3_2) {
        (target as td).c(w3)
    }

    override fun getRemaining(position: Long, span: Long) = 0L

    override fun getNextAvailableTime(position: Long, span: Long) = -9223372036854775807L

    /**
     * Property-delegate getter over a Float target; a null target throws IllegalStateException
     * naming the property.
     */
    fun getValue(thisRef: Any?, property: KProperty<*>): Any {
        return target as Float? ?: error("Property ${property.name} should be initialized before get.")
    }

    fun getUuid(): UUID {
        return MediaConstants.DEFAULT_UUID
    }

    override fun p() {
        (target as MethodResult).error(null, "permissionRequestInProgress",
            "Another permission request is already in progress")
    }

    fun getNullableResult(): DecoderConfig? = null

    override fun y(value: Boolean) {
        (target as MethodResult).success(value)
    }

    /**
     * Ignores segmentNum and returns the same SegmentUri for every segment.
     */
    override fun getFrame(segmentNum: Long): SegmentUri {
        return target as SegmentUri
    }

    /**
     * The map starts with event set to initialized and always gets duration; rotationCorrection is
     * added only when non-zero, so a rotation of 0 leaves that key out.
     */
    fun sendInitializedEvent(
        preferredFrameWidth: Int,
        preferredFrameHeight: Int,
        duration: Long,
        rotationCorrection: Int
    ) {
        Helpers.singletonHashMap("event", "initialized").apply {
            MapUtils.putDimensions(
                preferredFrameWidth, this, "width", preferredFrameHeight, "height")
            put("duration", duration)
            if (rotationCorrection != 0) put("rotationCorrection", rotationCorrection)
            (target as EventStream).emit(this)
        }
    }

    fun createHelper(): HeaderSet {
        return HeaderSet(this)
    }

    /**
     * An empty adString yields a request without an ad string; any other value is set on a fresh
     * builder.
     */
    fun createAdRequest(adString: String): QueryAdRequest =
        if (adString.isEmpty()) {
            QueryAdRequest(buildAdRequestBuilder())
        } else {
            QueryAdRequest(
                buildAdRequestBuilder()
                    .setAdString(adString))
        }

    /**
     * Builds a new builder and extras bundle on each call, taking the request agent from the
     * QueryInfoSource target.
     */
    fun buildAdRequestBuilder(): AdRequest.Builder {
        val extras = Bundle()
        extras.putString("query_info_type", "requester_type_5")
        return AdRequest.Builder(2)
            .setRequestAgent((target as QueryInfoSource).requestAgent)
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
    }

    override fun createUriFetcher(uri: Uri): e_2 {
        return n_2(1, uri, target as ContentResolver)
    }

    override fun createAssetFetcher(assets: AssetManager, assetPath: String): e_2 {
        return k_2(assets, assetPath, 1)
    }

    /**
     * Maps command 1 to added, 2 to removed, 4 to updated and 8 to moved; any other command is
     * ignored.
     */
    fun dispatchUpdate(op: AdapterUpdate) {
        val view = target as RecyclerView
        when (op.cmd) {
            4 -> view.mLayout.onItemsUpdated(op.positionStart, op.itemCount)
            8 -> view.mLayout.onItemsMoved(op.positionStart, op.itemCount)
            2 -> view.mLayout.onItemsRemoved(op.positionStart, op.itemCount)
            1 -> view.mLayout.onItemsAdded(op.positionStart, op.itemCount)
        }
    }

    /**
     * Id 26 reports the Float delegate's state in the same terms as getValue; other ids use the
     * default string.
     */
    override fun toString(): String {
        return when (id) {
            26 -> buildString {
                append("NotNullProperty(")
                if ((target as Float?) != null) append("value=${target as Float?}")
                else append("value not initialized yet")
                append(')')
            }
            else -> super.toString()
        }
    }
}
