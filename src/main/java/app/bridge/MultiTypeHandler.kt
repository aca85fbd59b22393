/*
 * Routes many unrelated callbacks through one class. Each instance holds an integer kind and two
 * untyped slots, owner and payload, filled by whichever constructor built it, and each method
 * casts those slots to the types it needs. The methods cover RTSP session setup and track updates,
 * transport-stream program table parsing, codec adapter creation, audio capture buffering, audio
 * settings resolution, sound pool caching, digest-based cache keys, work tag queries, a
 * review-flow request and a Flutter permissions channel. Input arrives as the caller's argument
 * and is combined with the slot objects. Results leave as return values, as changes to those
 * objects or as tasks posted to their handlers. Only onSuccess and onFailure branch on kind; most
 * other methods assume the slot layout of one matching constructor and throw ClassCastException on
 * an instance built another way.
 */
package app.bridge

import futures.ResultFuture
import adload.UrlLoader
import adlog.AdLog
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.os.Trace
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.util.Rational
import android.view.Surface
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import androidx.fragment.app.b0_2
import androidx.lifecycle.S_2
import androidx.work.impl.WorkDatabase_Impl
import app.audio.AudioSource as AudioCapture
import audio.AudioSettings
import audio.AudioStream
import audio.StreamException
import buffers.BufferProvider
import encoder.InputBuffer
import flutterchannels.MethodCallHandler as CallHandler
import flutterchannels.MethodResult as CallResult
import channel.ChannelBinding
import io.flutter.plugin.common.MethodCall
import checks.Checks
import codec.MediaCodecAdapter
import compat.ResolveFlags
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.d3_2
import com.google.android.gms.internal.ads.v3_2
import com.google.android.gms.internal.ads.w3_2
import com.google.android.gms.internal.measurement.h2_2
import com.unity3d.ads.adplayer.b_2
import collect.FixedList
import collect.ListBuilder
import compose.ElementFolder
import compose.ElementKey
import config.CodecConfig
import core.HostBinding
import core.HostRegistrar
import core.OptionsReply
import utils.Registry
import core.RegistryOwner
import core.RequestContext
import app.measure.SessionComponent
import app.measure.TaggedDelegate
import holders.ValueHolder
import room.BoundQuery
import room.BaseDatabase as SqlDatabase
import inject.InstanceProvider
import deps.RequestTracker
import digest.DigestContainer
import errors.ReviewErrors
import events.EventSink
import java.util.concurrent.Executor
import extract.SeekIndex
import extract.TrackSink
import cea.TrackSink as TrackWriter
import failures.ReviewFailure
import futures.ResultCallback
import hex.HexChars
import java.io.IOException
import java.nio.Buffer
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import keys.CacheKey
import logging.Logger
import manifest.PermissionNames
import mediacodec.AdapterFactory
import mediacodec.BufferEnqueuer
import mediacodec.CodecInfo
import mediacodec.HandlerThreadSupplier
import parser.SdpFormatException
import permissions.PermissionManager
import perms.ActivityPermissions
import cameraplugin.ProxyApiRegistrar as ApiRegistrar
import player.AudioContext
import player.PlayerRef
import playcore.ContextHolder
import playcore.ObjectPool
import playcore.ReviewService
import playcore.ReviewSource
import playlog.PlayLog
import pools.PoolFactory
import posting.PostedTask
import processing.CameraTask
import processing.SurfaceOutputEntry as OutputSurface
import processing.ProcessorOutConfig
import processing.SurfaceProcessorHandle
import quirks.DeviceQuirks
import rates.SampleRates
import reply.PermissionResultCallback
import resolve.AudioConfigResolver
import review.ReviewClient
import review.ReviewRequestTask
import rtsp.DataLoadable
import rtsp.KeepAlivePinger
import rtsp.LoadInfo
import rtsp.MediaDescription
import rtsp.MediaTrack
import rtsp.PeriodTask
import rtsp.PlaybackPeriod
import rtsp.PlaybackSource
import rtsp.SessionClient
import rtsp.SessionDescription
import rtsp.SessionHeader
import rtsp.HeaderSet as SessionHeaders
import rtsp.SessionTiming
import rtsp.TrackLoader
import rtsp.TrackTiming
import rtspmsg.DescribeResponse
import service.ConnectionTask
import sink.DiscardingWriter
import soundpool.LoadCompleteHandler
import soundpool.SoundPoolHolder
import spec.AudioSpecConfig
import stats.CodecStats
import app.measure.ValueSupplier
import tasks.PendingTask
import tasks.CompletionListener
import tasks.CompletionSource
import text.LogFormat
import textjoin.TextJoin
import ts.SectionAssembler
import ts.SectionConsumer
import ts.StreamSplitter
import ts.TrackIdSource
import tsreader.ProgramMapReader
import util.MediaUtil
import util.ParsableBitArray
import bytes.ParsableByteArray
import util.TimestampMapper

/**
 * A method is only valid on an instance whose owner and payload hold the types that method casts
 * to. For example, safeKey needs the layout from the (kind, marker) constructor with kind 26, and
 * consume needs the StreamSplitter constructor.
 */
class MultiTypeHandler : ElementFolder, ResultCallback<Any?>, SectionConsumer, CallHandler, AdapterFactory,
    InstanceProvider, ValueSupplier, CompletionListener, TrackSink, EventSink, v3_2 {

    /**
     * Fixed by each constructor. Only onSuccess and onFailure read it: 8 selects the
     * surface-processor branch and any other value selects the audio-capture branch.
     */
    @JvmField
    val kind: Int

    /**
     * The only mutable slot. The RegistryOwner constructor leaves it at its null initializer.
     */
    @JvmField
    var owner: Any? = null

    /**
     * Assigned once per constructor. Several methods cast it without a null check, so a null
     * payload fails at its first use.
     */
    @JvmField
    val payload: Any?

    constructor(kind: Int, owner: Any?, payload: Any?) {
        // Stores the values in the order given. The four-argument constructor with a Boolean takes
        // payload before owner instead.
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    override fun endTracks() {
        // Posting PeriodTask(period, 0) makes the end-of-tracks work run on the period's handler,
        // not on the extractor's calling thread.
        val period = payload as PlaybackPeriod
        period.handler.post(PeriodTask(period, 0))
    }

    override fun seekMap(seekIndex: SeekIndex) {}

    override fun track(id: Int, type: Int): TrackWriter {
        // Every id and type gets the same owner writer, so all tracks share one output.
        return owner as DiscardingWriter
    }

    override fun init(timestampMapper: TimestampMapper, output: TrackSink, idSource: TrackIdSource) {}

    override fun fold(key: ElementKey, value: Any?): Any? {
        // Owner must be a two-argument function. Its result becomes the fold's next accumulated
        // value.
        @Suppress("UNCHECKED_CAST")
        return (owner as (Any?, Any?) -> Any?).invoke(key, value)
    }

    fun computeDigestHex(key: CacheKey): String {
        // The container is taken from the payload pool and is returned in the finally block, even
        // when updating or finishing the digest throws.
        val container = (payload as ObjectPool).acquire() as DigestContainer
        val hex: String
        try {
            // The key writes itself into the pooled digest, and digest() yields the hash bytes and
            // resets the digest for the next use of the container.
            key.updateDigest(container.digest)
            val bytes = container.digest.digest()
            val chars = HexChars.BUFFER
            // The shared output buffer is guarded by its own monitor.
            hex = synchronized(chars) {
                // Each byte becomes two characters, high nibble first. For example, byte -89 masks
                // to 167, which gives digit index 10 and then digit index 7, written at positions
                // 2i and 2i + 1.
                for (i in bytes.indices) {
                    val value = bytes[i]
                    val index = i * 2
                    val digits = HexChars.DIGITS
                    chars[index] = digits[(value.toInt() and 0xff) ushr 4]
                    chars[index + 1] = digits[value.toInt() and 0xf]
                }
                // The string is copied while the monitor is still held, so no other thread can
                // overwrite the shared buffer between filling it and copying it. It copies the
                // whole buffer, so the result has exactly two characters per digest byte only when
                // the buffer has that length.
                String(chars)
            }
        } finally {
            (payload as ObjectPool).release(container)
        }
        return hex
    }

    override fun consume(data: ParsableByteArray) {
        // Processing stops unless the first byte is 0 and the next byte has its top bit set; any
        // other section is ignored.
        if (data.readUnsignedByte() != 0) {
            return
        }
        if ((data.readUnsignedByte() and 0x80) == 0) {
            return
        }
        // Skips the rest of the header so reading starts at the first 4-byte entry. For example,
        // 12 bytes left give 3 entries, and a remainder under 4 bytes is never read.
        data.skipBytes(6)
        val programCount = data.bytesLeft() / 4
        val splitter = payload as StreamSplitter
        for (i in 0 until programCount) {
            val bits = owner as ParsableBitArray
            // The 4-byte owner bit array is reused for each entry, so its position must be reset
            // to 0 before each parse.
            data.readBytes(bits.data, 0, 4)
            bits.setPosition(0)
            // For the entry bytes 00 01 E1 00, the program number is 1, the three skipped bits are
            // 111, and the next 13 bits give pid 256.
            val programNumber = bits.readBits(16)
            bits.skipBits(3)
            if (programNumber == 0) {
                bits.skipBits(13)
            } else {
                val pid = bits.readBits(13)
                // A pid that already has a reader is not replaced and does not raise
                // remainingPmts, so duplicate entries are counted once.
                if (splitter.payloadReaders.get(pid) == null) {
                    splitter.payloadReaders.put(pid, SectionAssembler(ProgramMapReader(splitter, pid)))
                    splitter.remainingPmts++
                }
            }
        }
        // Outside mode 2 the reader registered at pid 0 is dropped once one table has been read,
        // so later copies of this table are not parsed.
        if (splitter.mode != 2) {
            splitter.payloadReaders.remove(0)
        }
    }

    /**
     * Creates the codec by name. The BufferEnqueuer gets the payload supplier's thread, and the
     * adapter gets the owner supplier's thread together with the enqueuer. The configuration's
     * optional extension is passed as a ValueHolder.
     */
    @Throws(IOException::class)
    override fun createAdapter(config: CodecConfig): MediaCodecAdapter {
        val codecName = (config.codecInfo as CodecInfo).name
        var adapter: MediaCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            val enqueuer = BufferEnqueuer(codec, (payload as HandlerThreadSupplier).get() as HandlerThread)
            adapter = MediaCodecAdapter(
                codec,
                (owner as HandlerThreadSupplier).get() as HandlerThread,
                enqueuer,
                config.extension as ValueHolder?
            )
            // Closes the trace section once the codec and adapter exist; configuring them is not
            // traced.
            Trace.endSection()
            // The flag is 8 only when there is no output surface, the codec info reports
            // detached-surface support and the SDK level is at least 35. Otherwise it is 0.
            val surface = config.surface as Surface?
            val flags = if (surface == null && (config.codecInfo as CodecInfo).detachedSurfaceSupported && MediaUtil.SDK_INT >= 35) 8 else 0
            MediaCodecAdapter.configure(adapter, config.format as MediaFormat?, surface, config.crypto as MediaCrypto?, flags)
            return adapter
        } catch (e: Exception) {
            // On any failure the adapter is released when it was built; otherwise only the raw
            // codec is released, if creation got that far. The exception is then rethrown.
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    override fun onFailure(error: Throwable) {
        // Kind 8 logs why a downstream surface failed. Every other kind handles a failed audio
        // input-buffer request for the capture in payload.
        when (kind) {
            8 -> {
                val targets = (owner as ProcessorOutConfig).targets
                // Target value 2 with a cancellation is only debug-logged; any other target or
                // error is logged as a warning together with the error.
                if (targets == 2 && error is CancellationException) {
                    Logger.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    Logger.warnWithError(
                        "SurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + h2_2.l(targets),
                        error
                    )
                }
            }
            else -> {
                val capture = payload as AudioCapture
                // Reference comparison: the error is handled only when the capture still uses the
                // provider this request was made for, so failures from a replaced provider are
                // dropped.
                if (capture.bufferProvider === owner as BufferProvider?) {
                    Logger.debug(
                        "AudioSource",
                        "Unable to get input buffer, the BufferProvider could be transitioning to INACTIVE state."
                    )
                    // IllegalStateException is logged but not forwarded. Any other error goes to
                    // the capture's callback on its executor.
                    if (error !is IllegalStateException) {
                        // Reading both fields into locals once means the null checks and the
                        // execute call see the same executor and callback.
                        val executor: Executor? = capture.callbackExecutor
                        val callback: MultiTypeHandler? = capture.callback
                        if (executor != null && callback != null) {
                            executor.execute(CameraTask(22, callback, error))
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps one SoundPool per distinct AudioAttributes in the payload map. A second call with
     * equal attributes reuses the existing pool.
     */
    fun ensureSoundPool(audioContext: AudioContext) {
        val attributes = audioContext.buildAttributes()
        @Suppress("UNCHECKED_CAST")
        val pools = payload as HashMap<AudioAttributes, SoundPoolHolder>
        if (!pools.containsKey(attributes)) {
            // Each pool allows up to 32 streams playing at once.
            val soundPool: SoundPool = SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(32).build()
            (owner as PlayerRef).log("Create SoundPool with $attributes")
            val holder = SoundPoolHolder(soundPool)
            // The load listener is attached before the holder is published in the map, so no load
            // can finish without the listener in place.
            soundPool.setOnLoadCompleteListener(LoadCompleteHandler(this, holder))
            pools[attributes] = holder
        }
    }

    /**
     * Resolves source, format, channel count and sample rates from the owner AudioSpecConfig, then
     * builds AudioSettings from them.
     */
    override fun get(): Any? {
        val spec = owner as AudioSpecConfig
        val source = AudioConfigResolver.resolveSource(spec)
        val sourceFormat = AudioConfigResolver.resolveFormat(spec)
        var channelCount = spec.channelCount
        // A channel count of -1 means none was supplied and becomes 1. Any other value is used
        // unchanged.
        if (channelCount == -1) {
            Logger.debug("DefAudioResolver", "Using fallback AUDIO channel count: 1")
            channelCount = 1
        } else {
            Logger.debug("DefAudioResolver", "Using supplied AUDIO channel count: $channelCount")
        }
        val defaultRange = AudioSpecConfig.DEFAULT_RANGE
        val range = spec.sampleRateRange
        // The target rate is 44100 when the spec keeps the default range; otherwise it is the
        // range's upper bound. For example, a custom range of 8000 to 48000 targets 48000. The
        // payload Rational, which may be null, is passed as the last argument.
        val rates: SampleRates = AudioConfigResolver.selectRates(
            range,
            if (defaultRange == range) 44100 else range.upper,
            channelCount,
            source,
            payload as Rational?
        )
        val captureRate = rates.captureRate
        val encodeRate = rates.encodeRate
        Logger.debug(
            "DefAudioResolver",
            "Using AUDIO sample rate resolved from AudioSpec: Capture sample rate: " + captureRate +
                "Hz. Encode sample rate: " + encodeRate + "Hz."
        )
        // Capture and encode rates are stored separately because the resolver may return different
        // values for them.
        val builder = AudioSettings.builder()
        builder.audioSource = source
        builder.audioFormat = sourceFormat
        builder.channelCount = channelCount
        builder.captureSampleRate = captureRate
        builder.encodeSampleRate = encodeRate
        return builder.build()
    }

    fun reportDisabled(counters: CodecStats) {
        // Publishes counter updates made under the counters' monitor.
        synchronized(counters) {}
        // A null owner handler means nothing is posted; the counters are still synchronized first.
        val handler = owner as Handler?
        if (handler != null) {
            handler.post(PostedTask(28, this, counters))
        }
    }

    override fun j(error: w3_2) {
        // Logs the owner URL with the error text and completes the payload future with null, so
        // waiters get null rather than an exception. It relies on the layout from the UrlLoader
        // constructor.
        val details = error.toString()
        AdLog.warn("Failed to load URL: " + (owner as String?) + "\n" + details)
        (payload as ResultFuture).set(null)
    }

    fun safeKey(key: CacheKey): String {
        // Reads the owner's stored value for the key while holding the owner's monitor.
        val cached = synchronized(owner as d3_2) {
            (owner as d3_2).a(key) as String?
        }
        // The digest is computed outside the monitor, so the lock is not held while hashing.
        val hex = cached ?: computeDigestHex(key)
        // The key and hex string are passed to f under the same monitor, on a hit as well as on a
        // miss.
        synchronized(owner as d3_2) {
            (owner as d3_2).f(key, hex)
        }
        return hex
    }

    fun tagsForWorkSpec(workSpecId: String?): ArrayList<String?> {
        // The query is acquired with one argument slot and must be released, which happens in the
        // finally block below.
        val query = BoundQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        // A null id binds SQL NULL. Under standard SQL, work_spec_id = NULL is never true, so the
        // result is then empty.
        if (workSpecId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workSpecId)
        }
        val database: SqlDatabase = owner as WorkDatabase_Impl
        // Rejects a call made inside a suspending transaction before the blocking query runs.
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query)
        return try {
            // The list is presized to the row count; tags keep the cursor's order, and a null
            // column value is added as null.
            val tags = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0))
            }
            tags
        } finally {
            // Both the cursor and the query are released whether reading succeeds or throws.
            cursor.close()
            query.release()
        }
    }

    /**
     * Turns a track description response into loaders and a timeline. It fails fast with a
     * reported error on a bad range attribute or when no track is playable.
     */
    fun onTracksResolved(tracksResponse: DescribeResponse) {
        var timing = SessionTiming.DEFAULT
        val range = (tracksResponse.sessionDescription as SessionDescription).attributes.get("range")
        val client = payload as SessionClient
        // Without a range attribute, the default timing is used. A parse error is reported and no
        // tracks are created.
        if (range != null) {
            try {
                timing = SessionTiming.parse(range)
            } catch (e: SdpFormatException) {
                client.sessionInfoListener.reportError("SDP format error.", e)
                return
            }
        }
        val uri = client.uri
        val builder = ListBuilder()
        var index = 0
        // Walks every media description in order. Encodings not in the list are skipped without an
        // error.
        while (index < (tracksResponse.sessionDescription as SessionDescription).mediaDescriptions.size) {
            val description = tracksResponse.sessionDescription as SessionDescription
            val media = description.mediaDescriptions[index] as MediaDescription
            // The encoding string from h2_2.u is compared by exact match against the supported
            // names.
            val encoding: String = h2_2.u(media.rtpMap.mediaEncoding)
            val supported = when (encoding) {
                "MPEG4-GENERIC", "L8", "AC3", "AMR", "L16", "VP8", "VP9", "H264", "H265", "OPUS", "PCMA", "PCMU",
                "MP4A-LATM", "AMR-WB", "MP4V-ES", "H263-1998", "H263-2000" -> true
                else -> false
            }
            if (supported) {
                // Each kept track shares the response headers and the client URI.
                builder.add(MediaTrack(tracksResponse.headers as SessionHeaders, media, uri))
            }
            index++
        }
        val playableMediaTracks = builder.build()
        val listener = client.sessionInfoListener
        // An empty list reports "No playable track." and returns before any loader or timeline is
        // touched.
        if (playableMediaTracks.isEmpty()) {
            listener.reportError("No playable track.", null)
            return
        }
        val period = listener.target as PlaybackPeriod
        // Loader indexes count only kept tracks. For example, with three descriptions where the
        // middle one is unsupported, the two loaders get indexes 0 and 1. Each loader starts
        // loading as soon as it is added.
        for (trackIndex in 0 until playableMediaTracks.size) {
            val track = playableMediaTracks[trackIndex] as MediaTrack
            val loader = TrackLoader(period, track, trackIndex, period.loaderCallback)
            period.loaders.add(loader)
            loader.startLoading()
        }
        val periodListener: ValueHolder = PlaybackPeriod.listenerOf(period)
        val startTime = timing.startTimeMs
        val stopTime = timing.stopTimeMs
        // For a range from 0 to 12000 ms, the duration is 12,000,000 µs and the timeline is
        // seekable and not live.
        val durationUs = MediaUtil.msToUs(stopTime - startTime)
        val source = periodListener.value as PlaybackSource
        source.timelineDurationUs = durationUs
        // An unset stop time makes the timeline live and not seekable; a set stop time makes it
        // seekable and not live.
        source.timelineIsSeekable = stopTime != MediaUtil.TIME_UNSET
        source.timelineIsLive = stopTime == MediaUtil.TIME_UNSET
        source.timelineIsPlaceholder = false
        source.updateTimeline()
        // Set last, after the timeline update, to mark that tracks and timeline are in place.
        client.hasUpdatedTimelineAndTracks = true
    }

    /**
     * Answers an options reply by sending the describe request. It does nothing once a keep-alive
     * monitor exists, since the session is already past this step.
     */
    fun onDescribeResponse(response: OptionsReply) {
        val client = payload as SessionClient
        // A keep-alive monitor exists only after applyTrackUpdate has run, so a repeated reply
        // after playback starts is ignored.
        if (client.keepAliveMonitor != null) {
            return
        }
        val methods = response.supportedMethods
        // An empty method list counts as allowing the request. A non-empty list without method
        // code 2 is reported as "DESCRIBE not supported."
        if (!methods.isEmpty() && !methods.contains(2)) {
            client.sessionInfoListener.reportError("DESCRIBE not supported.", null)
        } else {
            client.messageSender.sendDescribe(client.uri, client.sessionId)
        }
    }

    /**
     * Moves the session from state 2 back to 1 and replays any pending seek.
     */
    fun resumeSession() {
        val client = payload as SessionClient
        // Throws unless the client is in state 2, so a resume in any other state fails before
        // anything changes.
        Checks.checkState(client.state == 2)
        client.state = 1
        client.hasPendingPauseRequest = false
        val pendingSeekUs = client.pendingSeekPositionUs
        // A pending seek of 5,000,000 µs restarts playback at 5000 ms. With no pending seek, only
        // the state and the pause flag change.
        if (pendingSeekUs != MediaUtil.TIME_UNSET) {
            client.startPlayback(MediaUtil.usToMs(pendingSeekUs))
        }
    }

    /**
     * Removes the completed source from the tracker's pending set under the tracker's lock, so
     * concurrent additions and removals do not interleave.
     */
    override fun onComplete(task: PendingTask) {
        val tracker = owner as RequestTracker
        val source = payload as CompletionSource
        synchronized(tracker.lock) {
            tracker.pending.remove(source)
        }
    }

    /**
     * Flutter channel handler for permission queries. Replies use 0 for denied, 1 for granted and
     * 2 for not applicable. Numeric arguments go through Integer.parseInt on their string form, so
     * a non-numeric argument throws NumberFormatException.
     */
    override fun onMethodCall(call: MethodCall, result: CallResult) {
        val method: String = call.method
        val notApplicable = 2
        val granted = 1
        val denied = 0
        // Owner is the Context and payload the PermissionManager, as set by the four-argument
        // constructor; either may be null.
        val context = owner as Context?
        val manager = payload as PermissionManager?
        val arguments = call.arguments
        when (method) {
            "checkServiceStatus" -> {
                // Codes 3, 4 and 5 report location on/off. 21 reports whether the Bluetooth
                // adapter is on, 8 runs the phone checks, 16 always answers granted, and any other
                // code answers not applicable.
                val permission = Integer.parseInt(arguments.toString())
                // A null context is answered with a channel error instead of a status.
                if (context == null) {
                    Log.d("permissions_handler", "Context cannot be null.")
                    result.error(null, "PermissionHandler.ServiceManager", "Android context cannot be null.")
                } else if (permission != 3 && permission != 4 && permission != 5) {
                    if (permission == 21) {
                        val bluetoothEnabled =
                            if ((context.getSystemService("bluetooth") as BluetoothManager).adapter.isEnabled) 1 else 0
                        result.success(bluetoothEnabled)
                    } else if (permission == 8) {
                        val packageManager = context.packageManager
                        // Without the telephony feature, the answer is not applicable.
                        if (!packageManager.hasSystemFeature("android.hardware.telephony")) {
                            result.success(notApplicable)
                        } else {
                            val telephony = context.getSystemService("phone") as TelephonyManager?
                            if (telephony != null && telephony.phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                                // The call intent is only used to ask whether any activity can
                                // handle it; nothing is started.
                                val intent = Intent("android.intent.action.CALL")
                                intent.data = Uri.parse("tel:123123")
                                // From SDK 33 the flags overload is used; older levels pass the
                                // integer 0.
                                val activities = if (Build.VERSION.SDK_INT >= 33) {
                                    packageManager.queryIntentActivities(intent, ResolveFlags.none())
                                } else {
                                    packageManager.queryIntentActivities(intent, 0)
                                }
                                // No activity for the intent gives not applicable, a SIM that is
                                // not ready gives denied, and only a ready SIM gives granted.
                                if (activities.isEmpty()) {
                                    result.success(notApplicable)
                                } else if (telephony.simState != TelephonyManager.SIM_STATE_READY) {
                                    result.success(denied)
                                } else {
                                    result.success(granted)
                                }
                            } else {
                                result.success(notApplicable)
                            }
                        }
                    } else if (permission == 16) {
                        // Code 16 reports granted without consulting the system.
                        result.success(granted)
                    } else {
                        result.success(notApplicable)
                    }
                } else {
                    val locationEnabled: Int
                    // From SDK 28 the LocationManager flag is used, and a missing manager counts
                    // as off. Older levels treat any non-zero location_mode as on, and a missing
                    // setting counts as off.
                    if (Build.VERSION.SDK_INT >= 28) {
                        val locationManager = context.getSystemService(LocationManager::class.java)
                        locationEnabled = if (locationManager != null) {
                            if (locationManager.isLocationEnabled) 1 else 0
                        } else {
                            0
                        }
                    } else {
                        locationEnabled = try {
                            if (Settings.Secure.getInt(context.contentResolver, "location_mode") != 0) 1 else 0
                        } catch (e: Settings.SettingNotFoundException) {
                            e.printStackTrace()
                            0
                        }
                    }
                    result.success(locationEnabled)
                }
            }
            "shouldShowRequestPermissionRationale" -> {
                val permission = Integer.parseInt(arguments.toString())
                // Throws NullPointerException when no manager was supplied, before the activity
                // check.
                val activity = manager!!.activity
                if (activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    result.error(
                        null,
                        "PermissionHandler.PermissionManager",
                        "Unable to detect current Android Activity."
                    )
                } else {
                    // A null name list means the code needs no Android permission; an empty list
                    // means none is declared in the manifest. Both answer false.
                    val names = PermissionNames.fromManifest(activity, permission)
                    if (names == null) {
                        LogFormat.logWithValue(permission, "No android specific permissions needed for: ", "permissions_handler")
                        result.success(false)
                    } else if (names.isEmpty()) {
                        Log.d(
                            "permissions_handler",
                            "No permissions found in manifest for: " + permission + " no need to show request rationale"
                        )
                        result.success(false)
                    } else {
                        // Only the first manifest name decides the rationale answer, even when the
                        // code maps to several names.
                        val showRationale = ActivityPermissions.shouldShowRationale(manager.activity, names[0])
                        result.success(showRationale)
                    }
                }
            }
            "checkPermissionStatus" -> {
                // Delegates entirely to the manager; the reply is its status value.
                val status = manager!!.checkPermissionStatus(Integer.parseInt(arguments.toString()))
                result.success(status)
            }
            "openAppSettings" -> {
                if (context == null) {
                    Log.d("permissions_handler", "Context cannot be null.")
                    result.error(null, "PermissionHandler.AppSettingsManager", "Android context cannot be null.")
                } else {
                    try {
                        // Opens this package's details screen in a new task that is kept out of
                        // history and recents.
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.data = Uri.parse("package:" + context.packageName)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        context.startActivity(intent)
                        result.success(true)
                    } catch (e: Exception) {
                        // Any failure to start the screen answers false instead of a channel
                        // error.
                        result.success(false)
                    }
                }
            }
            "requestPermissions" -> {
                @Suppress("UNCHECKED_CAST")
                val requested = arguments as List<Int>
                // The callback wraps this call's result; the manager holds it until every pending
                // request is answered.
                val callback = PermissionResultCallback(result)
                // Only one request may run at a time. A positive pending count rejects the new
                // call and leaves the earlier request's state unchanged.
                if (manager!!.pendingRequestCount > 0) {
                    result.error(
                        null,
                        "PermissionHandler.PermissionManager",
                        "A request for permissions is already running, please wait for it to finish before doing another request (note that you can request multiple permissions at the same time)."
                    )
                } else if (manager.activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    result.error(null, "PermissionHandler.PermissionManager", "Unable to detect current Android Activity.")
                } else {
                    // A new request resets the callback, the results map and the pending count
                    // before the codes are walked.
                    manager.resultCallback = callback
                    manager.requestResults = HashMap<Int, Int>()
                    manager.pendingRequestCount = 0
                    val permissionNames = ArrayList<String>()
                    // Each requested code is either recorded at once, handed to a settings screen,
                    // or queued for the runtime dialog, and each queued name adds one to the
                    // pending count.
                    for (permission in requested) {
                        // Already granted codes are recorded as granted. containsKey keeps the
                        // first value when a code appears twice.
                        if (manager.checkPermissionStatus(permission) == granted) {
                            if (!manager.requestResults.containsKey(permission)) {
                                manager.requestResults[permission] = granted
                            }
                            continue
                        }
                        // Codes that have manifest names are sorted into the settings-screen,
                        // calendar and runtime-dialog paths below.
                        val names = PermissionNames.fromManifest(manager.activity, permission)
                        if (names != null && !names.isEmpty()) {
                            val sdk = Build.VERSION.SDK_INT
                            // Each of these codes opens its own settings screen with its own
                            // request code and is not added to the runtime dialog. Some apply only
                            // from a given SDK level.
                            if (permission == 16) {
                                manager.launchSettingsRequest(209, "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                                continue
                            }
                            if (sdk >= 30 && permission == 22) {
                                manager.launchSettingsRequest(210, "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                                continue
                            }
                            if (permission == 23) {
                                manager.launchSettingsRequest(211, "android.settings.action.MANAGE_OVERLAY_PERMISSION")
                                continue
                            }
                            if (sdk >= 26 && permission == 24) {
                                manager.launchSettingsRequest(212, "android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                                continue
                            }
                            if (permission == 27) {
                                manager.launchSettingsRequest(213, "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS")
                                continue
                            }
                            if (sdk >= 31 && permission == 34) {
                                manager.launchSettingsRequest(214, "android.settings.REQUEST_SCHEDULE_EXACT_ALARM")
                                continue
                            }
                            // Any code other than 37 and 0 queues all of its manifest names. For
                            // example, a code with two names raises the pending count by 2.
                            if (permission != 37 && permission != 0) {
                                permissionNames.addAll(names)
                                manager.pendingRequestCount += names.size
                                continue
                            }
                            // Codes 37 and 0 queue both calendar names when the manager asks for
                            // them; otherwise they are recorded as denied at once.
                            if (manager.shouldRequestCalendar()) {
                                permissionNames.add("android.permission.WRITE_CALENDAR")
                                permissionNames.add("android.permission.READ_CALENDAR")
                                manager.pendingRequestCount += 2
                                continue
                            }
                            manager.requestResults[permission] = denied
                            continue
                        }
                        // Codes with no manifest names are recorded as denied, except code 22
                        // below SDK 30, which is recorded as not applicable. An existing entry is
                        // kept.
                        if (!manager.requestResults.containsKey(permission)) {
                            manager.requestResults[permission] = denied
                            if (permission == 22 && Build.VERSION.SDK_INT < 30) {
                                manager.requestResults[permission] = notApplicable
                                continue
                            }
                            manager.requestResults[permission] = denied
                        }
                    }
                    // The runtime dialog is shown only when at least one name was queued. It uses
                    // request code 24, and its results arrive later through the manager.
                    if (permissionNames.size > 0) {
                        ActivityPermissions.request(manager.activity, permissionNames.toTypedArray(), 24)
                    }
                    val pendingCallback = manager.resultCallback
                    // When nothing is pending, for example when every code was already granted,
                    // the results map is answered at once. Otherwise the reply waits for the
                    // dialog.
                    if (pendingCallback != null && manager.pendingRequestCount == 0) {
                        pendingCallback.result.success(manager.requestResults)
                    }
                }
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Kind 8 forwards a delivered output surface. Every other kind fills an audio input buffer
     * from the capture in payload.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            8 -> {
                // The payload here is a handler from another package whose own payload is the
                // surface processor that receives the surface.
                val output = result as OutputSurface
                ((payload as app.dispatch2.MultiRoleHandler).payload as SurfaceProcessorHandle).onOutputSurface(output)
            }
            else -> {
                val inputBuffer = result as InputBuffer
                val capture = payload as AudioCapture
                // A buffer is filled only while the capture is sending audio and still uses the
                // provider this request was made for; otherwise it is cancelled.
                if (capture.sendingAudio && capture.bufferProvider === owner as BufferProvider?) {
                    val retrying = capture.retrying
                    val silentStream = capture.silentStream
                    var stream: AudioStream = silentStream
                    val deviceStream = capture.deviceStream
                    // While retrying, the silent stream feeds buffers. Once the retry interval has
                    // passed, a new start of the device stream is attempted.
                    if (retrying) {
                        Checks.checkState(null, capture.retryStartTimeNs > 0L)
                        // For example, a retry started at 1,000,000 ns with a 500,000 ns interval
                        // is first tried again at or after 1,500,000 ns. A failed try resets the
                        // start time, so the next try waits a full interval.
                        if (System.nanoTime() - capture.retryStartTimeNs >= capture.retryIntervalNs) {
                            Checks.checkState(null, capture.retrying)
                            try {
                                deviceStream.start()
                                Logger.debug("AudioSource", "Retry start AudioStream succeed")
                                silentStream.stop()
                                (silentStream.active as AtomicBoolean).set(false)
                                capture.retrying = false
                            } catch (e: StreamException) {
                                Logger.warnWithError("AudioSource", "Retry start AudioStream failed", e)
                                capture.retryStartTimeNs = System.nanoTime()
                            }
                        }
                    }
                    // The stream is chosen after the retry attempt, so a successful restart reads
                    // from the device in this same call.
                    if (!capture.retrying) {
                        stream = deviceStream
                    }
                    // A buffer that was already submitted or cancelled throws instead of being
                    // filled.
                    if (inputBuffer.terminated.get()) {
                        throw IllegalStateException("The buffer is submitted or canceled.")
                    }
                    val byteBuffer = inputBuffer.buffer
                    // The packet size is the number of bytes written at the buffer's position.
                    val packet = stream.read(byteBuffer)
                    val size = packet.size
                    if (size > 0) {
                        // When muted, the bytes just read are overwritten with zeros. The zero
                        // array only grows, to at least the largest size needed so far.
                        if (capture.muted) {
                            val zeros = capture.zeroBytes
                            if (zeros == null || zeros.size < size) {
                                capture.zeroBytes = ByteArray(size)
                            }
                            // After the zeros are written, the limit is set to the end of the
                            // zeroed bytes and the position is restored, so later reads cover only
                            // those bytes.
                            val position = byteBuffer.position()
                            byteBuffer.put(capture.zeroBytes, 0, size)
                            (byteBuffer as Buffer).limit(byteBuffer.position()).position(position)
                        }
                        val executor = capture.callbackExecutor
                        val timestampNs = packet.timestampNs
                        // The amplitude is updated only when a callback executor exists and the
                        // packet timestamp is at least 200 past the last update, measured in the
                        // packet timestamp's unit.
                        if (executor != null && timestampNs - capture.lastAmplitudeTimeNs >= 200L) {
                            capture.lastAmplitudeTimeNs = timestampNs
                            val callback = capture.callback
                            if (capture.audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
                                // The peak absolute 16-bit sample is taken over the buffer's
                                // remaining range; other formats skip the amplitude update.
                                val samples = byteBuffer.asShortBuffer()
                                var peak = 0.0
                                while (samples.hasRemaining()) {
                                    peak = Math.max(peak, Math.abs(samples.get().toInt()).toDouble())
                                }
                                // A peak sample of -16384 gives amplitude 16384 / 32767, about
                                // 0.5.
                                capture.amplitude = peak / 32767.0
                                if (callback != null) {
                                    executor.execute(CameraTask(25, capture, callback))
                                }
                            }
                        }
                        (byteBuffer as Buffer).limit(byteBuffer.position() + size)
                        // The limit has just been set to the position plus the packet size. The
                        // nanosecond timestamp is truncated to microseconds, so 2,000,999 ns
                        // becomes 2000 µs.
                        inputBuffer.setPresentationTimeUs(TimeUnit.NANOSECONDS.toMicros(timestampNs))
                        inputBuffer.submit()
                    } else {
                        Logger.warn("AudioSource", "Unable to read data from AudioStream.")
                        // An empty or failed read cancels the buffer instead of submitting it.
                        inputBuffer.cancel()
                    }
                    // The next buffer is requested after every active read, whether this buffer
                    // was submitted or cancelled.
                    capture.sendNextBuffer()
                } else {
                    // Inactive or replaced-provider cases cancel the buffer and request no further
                    // buffers.
                    inputBuffer.cancel()
                }
            }
        }
    }

    /**
     * Applies a play response: tracksUpdate must come from the timing constructor, with owner as
     * SessionTiming and payload as a list of TrackTiming. It updates session state, keep-alive,
     * loader timestamps and pending seeks.
     */
    fun applyTrackUpdate(tracksUpdate: MultiTypeHandler) {
        val client = payload as SessionClient
        val state = client.state
        // Throws unless the state is 1 or 2, then sets state 2.
        Checks.checkState(state == 1 || state == 2)
        client.state = 2
        if (client.keepAliveMonitor == null) {
            // The keep-alive interval is half the session timeout, so a 60000 ms timeout pings
            // every 30000 ms. It is created only once per client.
            val intervalMs = client.sessionTimeoutMs / 2L
            val monitor = KeepAlivePinger(client, intervalMs)
            client.keepAliveMonitor = monitor
            if (!monitor.started) {
                monitor.started = true
                monitor.handler.postDelayed(monitor, intervalMs)
            }
        }
        // The client-level pending seek is consumed here; period-level seeks are resolved at the
        // end of this method.
        client.pendingSeekPositionUs = MediaUtil.TIME_UNSET
        val playbackListener = client.playbackEventListener
        // The start time in milliseconds becomes the start position in microseconds for loadables
        // whose seek matches.
        val startPositionUs = MediaUtil.msToUs((tracksUpdate.owner as SessionTiming).startTimeMs)
        val trackTimings = tracksUpdate.payload as FixedList
        val trackPaths = ArrayList<String?>(trackTimings.size)
        // Every track URI in the response must have a path, or checkNotNull throws.
        for (i in 0 until trackTimings.size) {
            val path = (trackTimings[i] as TrackTiming).uri.path
            Checks.checkNotNull(path)
            trackPaths.add(path)
        }
        val period = playbackListener.target as PlaybackPeriod
        var i = 0
        // A selected track missing from the response makes the timeline non-seekable. If a seek
        // was pending, it is abandoned and a discontinuity is flagged.
        while (i < PlaybackPeriod.selectedLoadInfosOf(period).size) {
            if (!trackPaths.contains((PlaybackPeriod.selectedLoadInfosOf(period)[i] as LoadInfo).trackUri().path)) {
                val source = PlaybackPeriod.listenerOf(period).value as PlaybackSource
                source.timelineIsSeekable = false
                source.updateTimeline()
                if (PlaybackPeriod.isSeekPending(period)) {
                    period.notifyDiscontinuity = true
                    PlaybackPeriod.clearPendingSeek(period)
                    PlaybackPeriod.clearRequestedSeek(period)
                    PlaybackPeriod.clearTcpRetrySeek(period)
                }
            }
            i++
        }
        for (timingIndex in 0 until trackTimings.size) {
            val timing = trackTimings[timingIndex] as TrackTiming
            val trackUri = timing.uri
            var loadable: DataLoadable? = null
            var loaderIndex = 0
            // Only the first non-cancelled loader with a matching URI is updated; timings with no
            // such loader are skipped.
            while (loaderIndex < period.loaders.size) {
                val loader = period.loaders[loaderIndex] as TrackLoader
                if (!loader.canceled) {
                    val loadInfo: LoadInfo = loader.loadInfo
                    if (loadInfo.trackUri() == trackUri) {
                        loadable = loadInfo.loadable
                        break
                    }
                }
                loaderIndex++
            }
            if (loadable != null) {
                val rtpTimestamp = timing.rtpTimestamp
                // The first timestamp and sequence number are set only before the first packet is
                // read, so later responses cannot move an active stream.
                if (rtpTimestamp != MediaUtil.TIME_UNSET) {
                    val extractor = loadable.extractor
                    if (!extractor.firstPacketRead) {
                        loadable.extractor.firstTimestamp = rtpTimestamp
                    }
                }
                val sequenceNumber = timing.sequenceNumber
                val extractor = loadable.extractor
                if (!extractor.firstPacketRead) {
                    loadable.extractor.firstSequenceNumber = sequenceNumber
                }
                // Only when the pending seek equals the requested seek does the loadable restart
                // at the response's start position and RTP timestamp.
                if (PlaybackPeriod.isSeekPending(period) &&
                    PlaybackPeriod.pendingSeekPositionUs(period) == PlaybackPeriod.requestedSeekPositionUs(period)
                ) {
                    loadable.pendingSeekPositionUs = startPositionUs
                    loadable.nextRtpTimestamp = rtpTimestamp
                }
            }
        }
        // A matched seek is complete and both markers are cleared. If the request changed
        // meanwhile, the pending marker is cleared and a new seek to the latest request starts.
        if (PlaybackPeriod.isSeekPending(period)) {
            if (PlaybackPeriod.pendingSeekPositionUs(period) == PlaybackPeriod.requestedSeekPositionUs(period)) {
                PlaybackPeriod.clearPendingSeek(period)
                PlaybackPeriod.clearRequestedSeek(period)
            } else {
                PlaybackPeriod.clearPendingSeek(period)
                period.seekToUs(PlaybackPeriod.requestedSeekPositionUs(period))
            }
        } else if (PlaybackPeriod.tcpRetrySeekPositionUs(period) != MediaUtil.TIME_UNSET && period.usingRtpTcp) {
            // With no seek pending, a stored TCP retry position is replayed only when the period
            // uses RTP over TCP, and is then cleared.
            period.seekToUs(PlaybackPeriod.tcpRetrySeekPositionUs(period))
            PlaybackPeriod.clearTcpRetrySeek(period)
        }
    }

    /**
     * Handles a setup response: it throws if the client is in state -1, records the session id and
     * timeout, sets state 1 and continues setup.
     */
    fun onSetupResponse(response: TaggedDelegate) {
        val client = payload as SessionClient
        Checks.checkState(client.state != -1)
        client.state = 1
        val header = response.target as SessionHeader
        client.sessionId = header.sessionId
        client.sessionTimeoutMs = header.timeoutMs
        // Called last because the next setup step needs the session id and timeout stored above.
        client.continueSetup()
    }

    fun elapsedRealtimeMicros(): Long {
        // Only the payload's type is checked; the time comes from SystemClock.
        payload as b0_2
        // For example, 1,500,000,999 ns since boot becomes 1,500,000 µs.
        val micros = TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos())
        // The microsecond value is passed to the owner's apply_2, and its result is cast to Long.
        return (owner as b_2).apply_2(micros) as Long
    }

    /**
     * Returns a task for the review flow. Without a connection it is already failed; otherwise it
     * completes when the posted connection task completes the source.
     */
    fun requestReviewFlow(): PendingTask {
        val client = owner as ReviewClient
        val logger = ReviewClient.LOGGER
        logger.info("requestInAppReview (%s)", client.packageName)
        val connection = client.connection
        val task: PendingTask
        // A null connection logs at error level, only when that level is loggable, and returns a
        // task failed with status -1.
        if (connection == null) {
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e(
                    "PlayCore",
                    PlayLog.format(logger.tag, "Play Store app is either not installed or not the official version")
                )
            }
            val names = ReviewErrors.NAMES
            // The message always contains code -1. The name and anchor text are appended only when
            // the error table has an entry for -1.
            val message = String.format(
                Locale.getDefault(),
                "Review Error(%d): %s",
                -1,
                if (!names.containsKey(-1)) {
                    ""
                } else {
                    TextJoin.concat(
                        names[-1],
                        " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                        ReviewErrors.ANCHORS[-1],
                        ")"
                    )
                }
            )
            val status = Status(-1, message, null)
            task = PendingTask.forException(ReviewFailure(status))
        } else {
            // The same source is passed twice to both tasks, and the returned task is this
            // source's task.
            val source = CompletionSource()
            val request = ReviewRequestTask(client, source, source)
            val connectionTask = ConnectionTask(connection, source, source, request)
            // The request runs on the connection's handler, so this method returns before any work
            // is done.
            connection.handler().post(connectionTask)
            task = source.task
        }
        return task
    }

    fun nanoTimeMicros(): Long {
        // Only the payload's type is checked; the time comes from System.nanoTime().
        payload as b0_2
        // For example, a nanoTime of 3,000,000 ns becomes 3000 µs, and the result is then passed
        // through the owner's apply_2.
        val micros = TimeUnit.NANOSECONDS.toMicros(System.nanoTime())
        return (owner as b_2).apply_2(micros) as Long
    }

    override fun provide(): Any? {
        // Builds a new ReviewService on each call, from the holder's context and whatever the
        // payload provider supplies.
        val context = ((owner as TaggedDelegate).target as ContextHolder).context
        val source = (payload as InstanceProvider).provide()
        return ReviewService(context, source as ReviewSource?)
    }

    /**
     * Like the first constructor but with payload given before owner; the Boolean only selects
     * this overload.
     */
    constructor(kind: Int, payload: Any?, owner: Any?, reversed: Boolean) {
        this.kind = kind
        this.payload = payload
        this.owner = owner
    }

    /**
     * The URL goes to owner and the request context to payload.
     */
    constructor(requestContext: RequestContext, url: String?) {
        kind = 6
        owner = url
        payload = requestContext
    }

    /** The session component's lifecycle helper: it keeps the component. */
    constructor(session: SessionComponent) {
        kind = 18
        owner = session
        payload = null
    }

    /**
     * Owner keeps its null initializer.
     */
    constructor(registryOwner: RegistryOwner) {
        kind = 7
        payload = registryOwner
    }

    /**
     * The payload handler runs on the main looper.
     */
    constructor(client: ReviewClient?) {
        kind = 25
        payload = Handler(Looper.getMainLooper())
        owner = client
    }

    /**
     * The loader argument is not stored. Owner and payload match what j expects: the URL and the
     * future it completes.
     */
    constructor(loader: UrlLoader, url: String?, future: ResultFuture?) {
        kind = 28
        owner = url
        payload = future
    }

    /**
     * The payload adapter wraps the same database with the value 6.
     */
    constructor(source: WorkDatabase_Impl) {
        kind = 0
        owner = source
        payload = DatabaseAdapter(source, 6)
    }

    /**
     * Each instance starts with a fresh completion source in owner.
     */
    constructor(binding: ChannelBinding?) {
        kind = 12
        owner = CompletionSource()
        payload = binding
    }

    /**
     * Only the context and the manager are stored; onMethodCall reads them from owner and payload.
     */
    constructor(context: Context?, hostBinding: HostBinding?, manager: PermissionManager?, registrar: HostRegistrar?) {
        kind = 14
        owner = context
        payload = manager
    }

    /**
     * The payload starts as an empty map.
     */
    constructor(pigeonRegistrar: ApiRegistrar) {
        kind = 4
        owner = pigeonRegistrar
        payload = HashMap<Any?, Any?>()
    }

    /**
     * The marker only selects this overload. Kind 9 shares one Registry between owner and its
     * holder, kind 26 sets up the layout used by safeKey, and any other kind stores two device
     * quirks, either of which may be null.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            9 -> {
                val registry = Registry(2)
                owner = registry
                payload = ValueHolder(registry)
            }
            26 -> {
                // Owner is read by safeKey under its own monitor, and the payload pool of 10
                // supplies the digest containers for computeDigestHex.
                owner = d3_2(2, 1000L)
                payload = PoolFactory.threadSafe(10, S_2(8))
            }
            else -> {
                owner = DeviceQuirks.instance.get(ImageCaptureFailedForSpecificCombinationQuirk::class.java)
                    as ImageCaptureFailedForSpecificCombinationQuirk?
                payload = DeviceQuirks.instance.get(PreviewGreenTintQuirk::class.java) as PreviewGreenTintQuirk?
            }
        }
    }

    /**
     * The track timings are copied, so later changes to the caller's list do not reach
     * applyTrackUpdate.
     */
    constructor(timing: SessionTiming?, trackTimings: FixedList) {
        kind = 24
        owner = timing
        payload = FixedList.copyOf(trackTimings)
    }

    /**
     * Both suppliers use the same track type. Owner, with 0, gives the adapter its thread, and
     * payload, with 1, gives the buffer enqueuer its thread.
     */
    constructor(trackType: Int) {
        kind = 16
        val callbackThreads = HandlerThreadSupplier(trackType, 0)
        val queueingThreads = HandlerThreadSupplier(trackType, 1)
        owner = callbackThreads
        payload = queueingThreads
    }

    constructor(ref: PlayerRef) {
        kind = 10
        owner = ref
        payload = HashMap<Any?, Any?>()
    }

    /**
     * Colors and stop positions are copied pairwise. The positions list must be at least as long
     * as the colors list, and each element must be an Int or a Float respectively, or the cast
     * throws.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        kind = 13
        val size = colors.size
        owner = IntArray(size)
        payload = FloatArray(size)
        for (i in 0 until size) {
            (owner as IntArray)[i] = colors[i] as Int
            (payload as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Two colors with stops at 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) {
        kind = 13
        owner = intArrayOf(startColor, endColor)
        payload = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colors with evenly spaced stops at 0, 0.5 and 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 13
        owner = intArrayOf(startColor, centerColor, endColor)
        payload = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * The handler comes from MediaUtil.createHandler with a null argument.
     */
    constructor(client: SessionClient?) {
        kind = 22
        payload = client
        owner = MediaUtil.createHandler(null)
    }

    constructor(splitter: StreamSplitter?) {
        kind = 11
        payload = splitter
        // The 4-byte scratch buffer holds exactly one entry, which consume refills for each entry.
        owner = ParsableBitArray(ByteArray(4), 4, 0, 0.toByte())
    }
}
