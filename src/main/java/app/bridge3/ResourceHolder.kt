package app.bridge3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaCodec
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk
import `j$`.util.Objects
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class ResourceHolder : app.support.StringHandler, M.DecodeListener,
    I.ProfilesProvider, i5.ResultCallback, n0.SharedComponent, p1.WindowMatrixCalculator, s2.EmojiCallback,
    m1.SlotReusePolicy {
    // Selects which role this holder plays and how primary/secondary are used.
    @JvmField
    val kind: Int
    @JvmField
    var primary: Any?
    @JvmField
    var secondary: Any?

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    constructor(kind: Int) : this(kind, defaultPrimary(kind), defaultSecondary(kind))

    constructor(task: x7.Task, callback: X7.Callback) : this(15, k8.ObjectHolder().also {
        it.value = task
        task.addCompletionHandler(com.unity3d.ads.adplayer.b_2(it, 16))
    }, callback)

    constructor(quirks: Ab.EntryList, cameraDetails: I.CameraDetails, provider: I.ProfilesProvider) : this(7, provider, null) {
        val list = quirks.findAll(ExtraSupportedQualityQuirk::class.java)
        if (!list.isEmpty()) {
            var extraProfiles: Map<Int, Any?>? = null
            K.Conditions.check(null, list.size == 1)
            (list[0] as ExtraSupportedQualityQuirk).javaClass
            if ("motorola"
                    .equals(Build.BRAND, true) && "moto c".equals(
                    Build.MODEL,
                    true
                )
            ) {
                if ("1" == cameraDetails.getCameraId() && !provider.hasProfiles(4)) {
                    val allProfiles: I.ProfilesProxy? = provider.getProfiles(1)
                    val videoProfile: I.VideoProfileInfo? =
                        if (allProfiles != null && !allProfiles.getVideoProfiles().isEmpty()) {
                            allProfiles.getVideoProfiles()[0] as I.VideoProfileInfo
                        } else {
                            null
                        }
                    if (allProfiles != null && videoProfile != null) {
                        val details = f0.EncoderLookup.forMimeType(videoProfile.mediaType)
                        val range = if (details != null) details.getBitrateRange() else Y.VideoDefaults.BITRATE_RANGE
                        val size: Size = R.StandardSizes.TARGET_SIZE
                        val bitrate = e0.BitrateMath.scaleAndClamp(
                            videoProfile.bitrate,
                            videoProfile.bitDepth,
                            videoProfile.bitDepth,
                            videoProfile.frameRate,
                            videoProfile.frameRate,
                            size.width,
                            videoProfile.width,
                            size.height,
                            videoProfile.height,
                            range
                        )
                        val scaledProfile = I.VideoProfileInfo(
                            videoProfile.codec,
                            videoProfile.mediaType,
                            bitrate,
                            videoProfile.frameRate,
                            size.width,
                            size.height,
                            videoProfile.profile,
                            videoProfile.bitDepth,
                            videoProfile.chromaSubsampling,
                            videoProfile.hdrFormat
                        )
                        val profiles = I.ProfilesSnapshot.create(
                            allProfiles.getDefaultDuration(),
                            allProfiles.getFileFormat(),
                            allProfiles.getAudioProfiles(),
                            Collections.singletonList(scaledProfile)
                        )
                        val profilesByQuality = HashMap<Int, Any?>()
                        extraProfiles = profilesByQuality
                        profilesByQuality[4] = profiles
                        val resolution: Size = videoProfile.getResolution()
                        if (size.width * size.height > resolution.width * resolution.height) {
                            profilesByQuality[1] = profiles
                        }
                    }
                }
            } else {
                extraProfiles = Collections.emptyMap()
            }
            extraProfiles?.let {
                secondary = HashMap(it)
            }
        }
    }

    constructor(factory: t0.SlotItemFactory) : this(
        28,
        factory,
        LinkedHashMap<Any?, Any?>()
    )

    constructor(attributes: ka.AttributeSet) : this(12, attributes, null)

    constructor(runnable: ka.CancellableRunnable, future: ScheduledFuture<*>?) : this(13, runnable, future) {
        E6.Checks.checkNotNull(future, "future")
    }

    @Throws(RemoteException::class)
    constructor(binder: IBinder) : this(29, null, null) {
        val interfaceDescriptor = binder.interfaceDescriptor
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            this.primary = Messenger(binder)
            this.secondary = null
        } else
            if (Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                this.secondary = u6.CompatMessenger(binder)
                this.primary = null
            } else {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: " + interfaceDescriptor)
                throw RemoteException()
            }
    }

    constructor(callback: f0.BufferCallback, input: f0.EncoderInput) :
            this(2, input, callback)

    constructor(matrix: FloatArray) :
            this(22, matrix, IntArray(2))

    constructor(store: app.util.Store) :
            this(20, HashMap<Any?, Any?>(), store)

    // Kind 0 describes a lower and an upper bound.
    override fun toString(): String = when (kind) {
        0 -> "Bounds{lower=" + primary + " upper=" + secondary + "}"

        else -> super.toString()
    }

    fun removeRange(position: Int, count: Int) {
        if (primary !is IntArray || position >= (primary as IntArray).size) return
        ensureCapacity(position + count)
        System.arraycopy(primary as IntArray, position + count, primary as IntArray, position,
            (primary as IntArray).size - position - count)
        Arrays.fill(primary as IntArray, (primary as IntArray).size - count, (primary as IntArray).size, -1)
        if (secondary is ArrayList<*>) {
            for (j in (secondary as ArrayList<*>).size - 1 downTo 0) {
                val entry = (secondary as ArrayList<*>)[j] as g4.FullSpanEntry
                val current = entry.position
                if (current >= position) {
                    if (current < position + count) {
                        (secondary as ArrayList<*>).removeAt(j)
                    } else {
                        entry.position = current - count
                    }
                }
            }
        }
    }

    fun takeInfo(holder: g4.ItemHolder, flag: Int): G2.HolderInfo? {
        val map = primary as k0.IndexedMap
        val index: Int = map.indexOfKey(holder)
        if (index < 0) {
            return null
        }
        val record = map.valueAt(index) as g4.HolderRecord?
        if (record != null) {
            if (record.flags and flag != 0) {
                record.flags = record.flags and flag.inv()
                val info: G2.HolderInfo? = when (flag) {
                    4 -> {
                        record.preInfo
                    }
                    8 -> {
                        record.postInfo
                    }
                    else -> throw IllegalArgumentException("Must provide flag PRE or POST")
                }
                if ((record.flags and 12) == 0) {
                    map.removeAt(index)
                    record.flags = 0
                    record.preInfo = null
                    record.postInfo = null
                    g4.HolderRecord.pool.release(record)
                }
                return info
            }
        }
        return null
    }

    fun putCachedEntry(first: Class<*>?, second: Class<*>?, third: Class<*>?, list: List<*>?) {
        synchronized(secondary as k0.SmallArrayMap) {
            (secondary as k0.SmallArrayMap).put(v5.ClassTripleKey(first, second, third), list)
        }
    }

    fun releaseFileLock() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    fun clearDisappearedFlag(holder: g4.ItemHolder) {
        val record = (primary as k0.IndexedMap).get(holder) as g4.HolderRecord? ?: return
        record.flags = record.flags and 1.inv()
    }

    fun removeHolder(holder: g4.ItemHolder) {
        val changedHolders = secondary as k0.LongKeyedArray
        for (i in changedHolders.size() - 1 downTo 0) {
            if (holder === changedHolders.valueAt(i)) {
                if (changedHolders.values[i] !== k0.Sentinels.DELETED) {
                    changedHolders.values[i] = k0.Sentinels.DELETED
                    changedHolders.garbage = true
                }
                break
            }
        }
        ((primary as k0.IndexedMap).remove(holder) as g4.HolderRecord?)
            .let { record ->
                if (record != null) {
                    record.flags = 0
                    record.preInfo = null
                    record.postInfo = null
                    g4.HolderRecord.pool.release(record)
                }
            }
    }

    fun putIdentityEntry(key: ka.AttributeKey, value: Any?) {
        secondary.let {
            if (it == null) {
                IdentityHashMap<ka.AttributeKey, Any?>(1).also {
                    secondary = it
                }
            } else {
                it
            }
        }.let { identityHashMap ->
            (identityHashMap as IdentityHashMap<ka.AttributeKey, Any?>).put(key, value)
        }
    }

    fun getTrackOutput(type: Int): n3.TrackSink? {
        for (index in (primary as IntArray).indices) {
            if (type == (primary as IntArray)[index]) {
                return (secondary as Array<f3.SampleBuffer?>)[index]
            }
        }
        J2.Logs.report("BaseMediaChunkOutput", "Unmatched track of type: $type")
        return n3.DiscardingSink()
    }

    fun transformToWindow(view: View, matrix: FloatArray) {
        val parent: ViewParent? = view.parent
        val temp = primary as FloatArray
        if (parent is View) {
            transformToWindow(parent, matrix)
            val scrollX = -view.scrollX.toFloat()
            val scrollY = -view.scrollY.toFloat()
            Y0.MatrixOps.reset(temp)
            Y0.MatrixOps.translate(temp, scrollX, scrollY)
            p1.MatrixUtils.preTransform(matrix, temp)
            val left = view.left.toFloat()
            val top = view.top.toFloat()
            Y0.MatrixOps.reset(temp)
            Y0.MatrixOps.translate(temp, left, top)
            p1.MatrixUtils.preTransform(matrix, temp)
        } else {
            val location = secondary as IntArray
            view.getLocationInWindow(location)
            val scrollX = -view.scrollX.toFloat()
            val scrollY = -view.scrollY.toFloat()
            Y0.MatrixOps.reset(temp)
            Y0.MatrixOps.translate(temp, scrollX, scrollY)
            p1.MatrixUtils.preTransform(matrix, temp)
            val left = location[0].toFloat()
            val top = location[1].toFloat()
            Y0.MatrixOps.reset(temp)
            Y0.MatrixOps.translate(temp, left, top)
            p1.MatrixUtils.preTransform(matrix, temp)
        }
        val viewMatrix: Matrix = view.matrix
        if (!viewMatrix.isIdentity) {
            Y0.MatrixOps.setFrom(temp, viewMatrix)
            p1.MatrixUtils.preTransform(matrix, temp)
        }
    }

    override fun getProfiles(quality: Int): I.ProfilesProxy? {
        return findProfiles(quality)
    }

    override fun hasProfiles(quality: Int): Boolean {
        return findProfiles(quality) != null
    }

    fun addHeader(name: String, value: String?) {
        val headers = secondary as Ab.EntryList
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        for (i in 0 until name.length) {
            val c = name[i]
            if (c.code <= 31 || c.code >= 127) {
                throw IllegalArgumentException(
                    String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s",
                        c.code, i, name
                    )
                )
            }
        }
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        for (i in 0 until value.length) {
            val c = value[i]
            if (c.code <= 31 || c.code >= 127) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header value: %s",
                        c.code, i, value
                    )
                )
            }
        }
        val namesAndValues: ArrayList<String> = headers.items
        var j = 0
        while (j < namesAndValues.size) {
            if (name.equals(namesAndValues[j], true)) {
                namesAndValues.removeAt(j)
                namesAndValues.removeAt(j)
                j -= 2
            }
            j += 2
        }
        namesAndValues.add(name)
        namesAndValues.add(value.trim { it <= ' ' })
    }

    fun hasPending(): Boolean {
        return !(((secondary as app.support.TaggedHolder).second as o1.OrderedNodeSet).isEmpty() && ((primary as app.support.TaggedHolder).second as o1.OrderedNodeSet).isEmpty())
    }

    fun insertGap(position: Int, count: Int) {
        if (!(primary is IntArray) || position >= (primary as IntArray).size) {
            return
        }
        ensureCapacity(position + count)
        System.arraycopy(
            primary as IntArray,
            position,
            primary as IntArray,
            position + count, (primary as IntArray).size - position - count)
        Arrays.fill(primary as IntArray, position, position + count, -1)
        if (secondary is ArrayList<*>) {
            for (j in (secondary as ArrayList<*>).size - 1 downTo 0) {
                val entry = (secondary as ArrayList<*>)[j] as g4.FullSpanEntry
                val current = entry.position
                if (current >= position) {
                    entry.position = current + count
                }
            }
        }
    }

    fun ensureCapacity(index: Int) {
        val current = primary as IntArray?
        if (current == null) {
            val created = IntArray(Math.max(index, 10) + 1)
            primary = created
            Arrays.fill(created, -1)
        } else if (index >= current.size) {
            var length = current.size
            while (length <= index) {
                length *= 2
            }
            val grown = IntArray(length)
            primary = grown
            System.arraycopy(current, 0, grown, 0, current.size)
            Arrays.fill(grown, current.size, grown.size, -1)
        }
    }

    override fun getResult(): Any? {
        return primary as s2.WrappedSpannable?
    }

    fun hasPlatformView(i: Int): Boolean =
        if ((secondary as io.flutter.plugin.platform.n_2).b(i) != null) {
            false
        } else {
            (primary as io.flutter.plugin.platform.o_2).n(i)
        }

    fun getPlatformView(i: Int): View? {
        val views = secondary as io.flutter.plugin.platform.n_2
        return if (views.b(i) != null) views.b(i) else (primary as io.flutter.plugin.platform.o_2).h(i)
    }

    fun postResult(event: G2.ResultEvent) {
        val handler = primary as Handler?
        handler?.post(com.adapty.ui.internal.cache.a_2(23, this, event))
    }

    override fun handleEmoji(
        charSequence: CharSequence?,
        start: Int,
        end: Int,
        glyph: s2.EmojiGlyph
    ): Boolean {
        return if ((glyph.flags and 4) > 0) {
            true
        } else {
            if (primary == null) {
                primary = s2.WrappedSpannable(
                    if (charSequence is Spannable) charSequence else SpannableString(charSequence)
                )
            }
            (secondary as app.util.EmojiSpanFactory).javaClass
            (primary as s2.WrappedSpannable).setSpan(
                s2.GlyphSpan(glyph), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            true
        }
    }

    override fun handle(s: String): app.support.HandleResult {
        e6.ServiceHub.defaultState
        a6.Components.instance.serviceHub
        val task = e6.RequestTask(
            primary as Context?, secondary as String?, s,
            null
        )
        task.execute()
        return app.support.HandleResult.SUCCESS
    }

    override fun onSuccess(result: Any?) {
        (secondary as f0.BufferCallback).encoder.pendingBuffers.remove(primary as f0.EncoderInput?)
    }

    fun clearArray() {
        if (primary as IntArray? != null) {
            Arrays.fill(primary as IntArray, -1)
        }
        secondary = null
    }

    override fun onFailure(e: Throwable) {
        (secondary as f0.BufferCallback).let {
            it.encoder.pendingBuffers.remove(primary as f0.EncoderInput?)
            if (e is MediaCodec.CodecException) {
                it.encoder.handleError(1, e.message, e)
            } else {
                it.encoder.handleError(0, e.message, e)
            }
        }
    }

    override fun onDecoded(bitmap: Bitmap?, pool: c5.BitmapStore) {
        val e = (secondary as v5.ExceptionTrackingStream).exception
        if (e != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw e
        }
    }

    fun updateSet(node: o1.UiNode?, affectsLookahead: Boolean) {
        val secondarySet = secondary as app.support.TaggedHolder
        val primarySet = primary as app.support.TaggedHolder
        if (affectsLookahead) {
            primarySet.addNode(node)
            secondarySet.addNode(node)
        } else {
            if ((primarySet.second as o1.OrderedNodeSet).contains(node)) {
                return
            }
            secondarySet.addNode(node)
        }
    }

    fun notifyListener(event: P2.ListenerEvent) {
        synchronized(event) { }
        val handler = primary as Handler?
        handler?.post(com.adapty.ui.internal.cache.a_2(25, this, event))
    }

    fun putPostInfo(holder: g4.ItemHolder, info: G2.HolderInfo?) {
        val map = primary as k0.IndexedMap
        val record = map.get(holder) as g4.HolderRecord?
            ?: g4.HolderRecord.obtain().also { map.put(holder, it) }
        record.postInfo = info
        record.flags = record.flags or 8
    }

    fun snapshot(): ka.AttributeSet? {
        if (secondary != null) {
            for (entry in ((primary as ka.AttributeSet).data as Map<*, *>).entries) {
                if (!(secondary as IdentityHashMap<*, *>).containsKey(
                        entry.key
                    )
                ) {
                    (secondary as IdentityHashMap<ka.AttributeKey, Any?>).put(
                        entry.key as ka.AttributeKey,
                        entry.value
                    )
                }
            }
            primary = ka.AttributeSet(secondary as IdentityHashMap<*, *>)
            secondary = null
        }
        return primary as ka.AttributeSet?
    }

    fun cancelTask() {
        (primary as ka.CancellableRunnable).cancelled = true
        (secondary as ScheduledFuture<*>).cancel(false)
    }

    override fun onBoundsObtained() {
        (primary as i5.BufferedStream).let {
            synchronized(it) {
                it.markLimit = it.buffer.size
            }
        }
    }

    override fun getSlotsToRetain(slotIds: m1.SlotIds) {
        val countPerType = secondary as LinkedHashMap<Any?, Int>
        countPerType.clear()
        val iterator = slotIds.ids.iterator()
        while (iterator.hasNext()) {
            val slotId = iterator.next()
            (primary as t0.SlotItemFactory).resolve(slotId)
            var count = countPerType[null] ?: 0
            if (count == 7) {
                iterator.remove()
                continue
            }
            count++
            countPerType[null] = count
        }
    }

    override fun areCompatible(obj: Any?, obj2: Any?): Boolean {
        (primary as t0.SlotItemFactory).apply {
            resolve(obj)
            resolve(obj2)
        }
        // Both slots map to the same (null) content type.
        return true
    }

    fun containsAny(node: o1.UiNode, affectsLookahead: Boolean): Boolean {
        var contains = (
                (
                        primary as app.support.TaggedHolder).second as o1.OrderedNodeSet
                ).contains(node)
        if (!affectsLookahead) {
            contains = contains || ((secondary as app.support.TaggedHolder).second as o1.OrderedNodeSet).contains(
                node
            )
        }
        return contains
    }

    override fun calculateMatrixToWindow(view: View, matrix: FloatArray) {
        Y0.MatrixOps.reset(matrix)
        transformToWindow(view, matrix)
    }

    fun onKeyBack(event: KeyEvent?): Boolean? {
        if (event == null)
            return null
        if (event.keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP) {
            val listener = this.secondary as View.OnClickListener?
            if (listener != null) {
                listener.onClick(this.primary as ViewGroup?)
                return true
            }
            return false
        }
        return null
    }

    fun findProfiles(quality: Int): I.ProfilesProxy? {
        val map = secondary as HashMap<Int, *>?
        if (map != null && map.containsKey(quality)) {
            return map[quality] as I.ProfilesProxy?
        }
        return (primary as I.ProfilesProvider).getProfiles(quality)
    }

    companion object {
        private fun defaultPrimary(kind: Int): Any? = when (kind) {
            18 -> app.support.TaggedHolder(15)
            24 -> AtomicReference<Any?>()
            27 -> AtomicLong()
            else -> k0.IndexedMap(0)
        }

        private fun defaultSecondary(kind: Int): Any? = when (kind) {
            18 -> app.support.TaggedHolder(15)
            24 -> k0.SmallArrayMap(0)
            27 -> AtomicLong()
            else -> k0.LongKeyedArray(null)
        }

        @JvmStatic
        fun createFileLock(context: Context): ResourceHolder? {
            var fileChannel: FileChannel? = null
            var lockHolder: ResourceHolder? = null
            var lock: FileLock? = null
            var failure: Throwable? = null
            try {
                val lockFile = File(context.filesDir, "generatefid.lock")
                val channel = RandomAccessFile(lockFile, "rw").channel
                fileChannel = channel
                lock = channel.lock()
                lockHolder = ResourceHolder(25, fileChannel, lock)
            } catch (e: IOException) {
                failure = e
            } catch (e: Error) {
                failure = e
            } catch (e: OverlappingFileLockException) {
                failure = e
            }
            if (lockHolder == null) {
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", failure)
                try {
                    lock?.release()
                } catch (ignored: IOException) {
                }
                try {
                    fileChannel?.close()
                } catch (ignored: IOException) {
                }
            }
            return lockHolder
        }
    }
}
