/*
 * Robolectric tests that build MultiTypeHandler through many constructors, each selecting
 * different behaviour. The areas covered are stream table parsing, track output, RTSP session
 * replies, codec adapter creation, surface results, audio buffer filling, audio settings defaults,
 * sound pools, renderer reports, cache keys, work tags, the review flow, a review service
 * provider, URL loads, request tracking, a permission method channel, clocks, folding and gradient
 * stops. The helpers idle the main looper, read logged messages by tag and wrap ints as bytes.
 */
package app.bridge

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import android.media.AudioAttributes
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.util.Range
import androidx.fragment.app.b0_2
import androidx.work.impl.WorkDatabase_Impl
import app.audio.AudioSource
import app.measure.MultiValueBuilder
import app.measure.TaggedDelegate
import audio.AudioSettings
import audio.AudioStream
import audio.Packet
import encoder.InputBuffer
import bytes.ParsableByteArray
import collect.FixedList
import com.google.android.gms.internal.ads.w3_2
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.SettableFuture
import com.unity3d.ads.adplayer.b_2
import compose.ElementKey
import config.CodecConfig
import core.OptionsReply
import deps.RequestTracker
import failures.ReviewFailure
import inject.InstanceProvider
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import keys.CacheKey
import mediacodec.CodecInfo
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodec
import player.AudioContext
import player.PlayerRef
import playcore.ContextHolder
import playcore.ReviewService
import playcore.ReviewSource
import posting.RendererListener
import processing.ProcessorOutConfig
import processing.SurfaceOutputEntry
import processing.SurfaceProcessorHandle
import review.ReviewClient
import review.ReviewConnection
import rtsp.*
import rtspmsg.DescribeResponse
import sink.DiscardingWriter
import spec.AudioSpecConfig
import stats.CodecStats
import tasks.CompletionSource
import ts.SectionAssembler
import ts.StreamSplitter
import java.io.IOException
import java.io.StringWriter
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class MultiTypeHandlerTest {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Each int keeps only its low byte, so 0xB0 becomes the byte -80.
     */
    private fun bytes(vararg values: Int) = ParsableByteArray(ByteArray(values.size) { values[it].toByte() })

    @Test
    fun consumeProgramAssociationTable() {
        // Key 0 holds a reader before the table arrives. Afterwards only the reader under 0x100
        // remains, so the entry under 0 is gone.
        val splitter = StreamSplitter(0).apply { payloadReaders.put(0, "association table reader") }
        val reader = MultiTypeHandler(splitter)
        val table = intArrayOf(0, 0xB0, 0x11, 0, 1, 0xC1, 0, 0, 0, 0, 0xE0, 0x10, 0, 1, 0xE1, 0)
        reader.consume(bytes(*table))
        // Even after the same table is fed twice, there is one reader for 0x100 and remainingPmts
        // is 1.
        reader.consume(bytes(*table))
        assertEquals(1, splitter.remainingPmts)
        assertTrue(splitter.payloadReaders.get(0x100) is SectionAssembler)
        assertEquals(1, splitter.payloadReaders.size())
        val repeating = StreamSplitter(2).apply { payloadReaders.put(0, "association table reader") }
        MultiTypeHandler(repeating).consume(bytes(2, 0xB0, 0, 0, 0, 0, 0, 0, 0, 1, 0xE1, 0))
        MultiTypeHandler(repeating).consume(bytes(*table))
        // The splitter built with 2 ends with two readers after its two tables, where the one
        // built with 0 ended with one.
        assertEquals(2, repeating.payloadReaders.size())
    }

    private fun period() = PlaybackPeriod(mainHandler, PlaybackSource(), false)

    @Test
    fun trackSinkFinishesPreparingOnThePeriodsHandler() {
        val period = period()
        val writer = DiscardingWriter()
        val sink = MultiTypeHandler(0, writer, period)
        // track returns the writer given to the constructor, here for id 3 and type 1.
        assertSame(writer, sink.track(3, 1))
        sink.endTracks()
        // endTracks posts the period's preparation to its handler, so prepared turns true only
        // once the main looper runs.
        assertFalse(period.prepared)
        idle()
        assertTrue(period.prepared)
    }

    /**
     * One RTSP session writing to a StringWriter, so each request it sends can be read back as
     * text. Both listeners report to the same period.
     */
    private class Session {
        val out = StringWriter()
        val period = PlaybackPeriod(Handler(Looper.getMainLooper()), PlaybackSource(), false)
        val client = SessionClient(Uri.parse("rtsp://host/s"), MessageSender(out), PeriodListener(period), PeriodListener(period))
        val replies = MultiTypeHandler(client)
        val source get() = PlaybackPeriod.listenerOf(period).value as PlaybackSource
    }

    private val headers by lazy { HeaderSet(TaggedDelegate(MultiValueBuilder(), 0)) }

    /**
     * A media section with its encoding and its control attribute.
     */
    private fun media(encoding: String, control: String) = MediaDescription(RtpMap(encoding), control)

    @Test
    fun sessionClientDescribesAndLoadsPlayableTracks() {
        val session = Session()
        // A reply listing 1 and 2 makes the client send DESCRIBE with sequence 0. A reply listing
        // only 1 fails preparation instead.
        session.replies.onDescribeResponse(OptionsReply(FixedList.copyOf(listOf(1, 2))))
        assertTrue(session.out.toString().startsWith("DESCRIBE rtsp://host/s RTSP/1.0\r\nCSeq: 0\r\n"))
        session.replies.onDescribeResponse(OptionsReply(FixedList.copyOf(listOf(1))))
        assertEquals("DESCRIBE not supported.", session.period.preparationError!!.message)

        // The x-foo track is dropped and only the h264 one is loaded, at the session URI plus its
        // control. The npt range 0-10.5 becomes a timeline of 10_500_000.
        val description = SessionDescription(mapOf("range" to "npt=0-10.5"), listOf(media("x-foo", "a"), media("h264", "trackID=1")))
        session.replies.onTracksResolved(DescribeResponse(headers, description))
        val loader = session.period.loaders.single()
        assertTrue(loader.loading)
        assertEquals(Uri.parse("rtsp://host/s/trackID=1"), loader.loadInfo.trackUri())
        assertEquals(Timeline(10_500_000, true, false, false), session.source.timeline)
        assertTrue(session.client.hasUpdatedTimelineAndTracks)

        val broken = Session()
        // A range that is not npt fails as an SDP format error.
        broken.replies.onTracksResolved(DescribeResponse(headers, SessionDescription(mapOf("range" to "clock=1"), listOf())))
        assertEquals("SDP format error.", broken.period.preparationError!!.message)
        // A description with only unknown encodings fails as having no playable track.
        broken.replies.onTracksResolved(DescribeResponse(headers, SessionDescription(mapOf(), listOf(media("x-foo", "a")))))
        assertEquals("No playable track.", broken.period.preparationError!!.message)
    }

    @Test
    fun sessionClientPlaysAndPauses() {
        val session = Session()
        val track = media("H264", "trackID=1")
        session.replies.onTracksResolved(DescribeResponse(headers, SessionDescription(mapOf(), listOf(track))))
        val loadable = session.period.loaders[0].loadInfo.loadable
        // State and timeout are set by hand, as if setup had finished, before the play reply
        // arrives.
        session.client.state = 1
        session.client.sessionTimeoutMs = 60000
        session.period.seekToUs(5_000_000)
        val timing = TrackTiming(Uri.parse("rtsp://host/s/trackID=1"), 90000, 7)
        // After this update the state is 2. The extractor takes the track's timestamp 90000 and
        // sequence 7, and the loadable's pending seek becomes 1_000_000 even though the period
        // sought to 5 s.
        session.replies.applyTrackUpdate(MultiTypeHandler(SessionTiming(1000, 9000), FixedList.copyOf(listOf(timing))))
        assertEquals(2, session.client.state)
        assertEquals(90000, loadable.extractor.firstTimestamp)
        assertEquals(7, loadable.extractor.firstSequenceNumber)
        assertEquals(1_000_000, loadable.pendingSeekPositionUs)
        assertFalse(PlaybackPeriod.isSeekPending(session.period))
        // After 30 s of looper time, with the 60 s timeout set above, the client has sent OPTIONS.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30000))
        assertTrue(session.out.toString().startsWith("OPTIONS rtsp://host/s RTSP/1.0"))

        session.client.pendingSeekPositionUs = 2_000_000
        session.replies.resumeSession()
        assertEquals(1, session.client.state)
        // Resuming from a pending 2 s position sets state 1 and sends PLAY with sequence 1 and the
        // position in seconds to three decimals.
        assertTrue(session.out.toString().contains("PLAY rtsp://host/s RTSP/1.0\r\nCSeq: 1\r\nRange: npt=2.000-"))
    }

    @Test
    fun createAdapterConfiguresTheCodecOrReleasesIt() {
        // The configure callback does nothing, so this creation succeeds and the adapter is
        // released.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(64, 64) { _, _ -> })
        val format = MediaFormat.createVideoFormat("video/avc", 16, 16)
        val adapter = MultiTypeHandler(2).createAdapter(CodecConfig(CodecInfo("video/avc", false), format, null, null))
        adapter.release()
        ShadowMediaCodec.addDecoder("video/hevc", ShadowMediaCodec.CodecConfig(64, 64, object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(input: ByteBuffer, output: ByteBuffer) {}
            // This decoder fails configure and reports the flags it received.
            override fun onConfigured(f: MediaFormat?, s: android.view.Surface?, c: android.media.MediaCrypto?, flags: Int) =
                throw IllegalStateException("flags $flags")
        }))
        val error = assertThrows(IllegalStateException::class.java) {
            MultiTypeHandler(2).createAdapter(CodecConfig(CodecInfo("video/hevc", true), format, null, null))
        }
        // The configure failure reaches the caller, and the flags passed for this config were 8.
        assertEquals("flags 8", error.message)
    }

    @Test
    fun surfaceOutputGoesToTheProcessor() {
        val outputs = ArrayList<SurfaceOutputEntry>()
        val processor = SurfaceProcessorHandle { outputs.add(it) }
        val output = SurfaceOutputEntry()
        // On success, the output is handed to the processor held by the MultiRoleHandler.
        MultiTypeHandler(8, app.dispatch2.MultiRoleHandler(0, processor, null, null), ProcessorOutConfig(2), false).onSuccess(output)
        assertEquals(listOf(output), outputs)
        MultiTypeHandler(8, null, ProcessorOutConfig(2), false).onFailure(CancellationException())
        MultiTypeHandler(8, null, ProcessorOutConfig(5), false).onFailure(IOException())
        // Failures are only logged. The first line comes from the cancelled call with config 2,
        // the second from the IOException with config 5.
        assertEquals(listOf("Downstream VideoCapture failed to provide Surface.",
            "Downstream node failed to provide Surface. Target: PREVIEW|IMAGE_CAPTURE"), logged("SurfaceProcessorNode"))
    }

    @Test
    fun audioSourceFillsEachBufferAndAsksForTheNext() {
        val requested = ArrayList<SettableFuture<InputBuffer>>()
        val source = AudioSource(MoreExecutors.directExecutor())
        // Each buffer request is a new future, kept so the test can complete them one at a time.
        source.bufferProvider = buffers.BufferProvider { SettableFuture.create<InputBuffer>().also(requested::add) }
        source.sendingAudio = true
        source.deviceStream = object : AudioStream {
            override fun start() {}
            override fun stop() {}
            override fun read(buffer: ByteBuffer): Packet {
                // Writes four bytes at the buffer's position and reports size 4 and timestamp
                // 2000.
                buffer.put(buffer.position(), byteArrayOf(1, 2, 3, 4))
                return Packet(4, 2000)
            }
        }
        // Requests the first buffer; each completed buffer is filled and leads to a request for
        // the next.
        source.sendNextBuffer()
        val first = InputBuffer(ByteBuffer.allocate(8))
        requested[0].set(first)
        // The packet's 2000 arrives as 2, divided by 1000.
        assertEquals(2, first.presentationTimeUs)
        assertEquals(listOf<Byte>(1, 2, 3, 4), (0 until first.buffer.limit()).map { first.buffer.get(it) })
        source.muted = true
        val second = InputBuffer(ByteBuffer.allocate(8))
        requested[1].set(second)
        // While muted, the bytes read are replaced by as many zeros.
        assertEquals(listOf<Byte>(0, 0, 0, 0), (0 until second.buffer.limit()).map { second.buffer.get(it) })
        val stale = InputBuffer(ByteBuffer.allocate(8))
        // A buffer from a provider other than the source's current one is terminated unused and
        // keeps timestamp 0.
        MultiTypeHandler(1, buffers.BufferProvider { SettableFuture.create() }, source).onSuccess(stale)
        assertEquals(listOf(true, 0L), listOf(stale.terminated.get(), stale.presentationTimeUs))
        // Three requests were made, one at the start and one after each filled buffer; the stale
        // buffer added none.
        assertEquals(3, requested.size)
    }

    @Test
    fun defaultAudioSettings() {
        // With nothing given, the defaults are source 5, format 2, one channel, and 44100 for both
        // capture and encode rates.
        val settings = MultiTypeHandler(0, AudioSpecConfig(), null).get() as AudioSettings
        assertEquals(listOf(5, 2, 1, 44100, 44100),
            listOf(settings.audioSource, settings.audioFormat, settings.channelCount, settings.captureSampleRate, settings.encodeSampleRate))
        val stereo = MultiTypeHandler(0, AudioSpecConfig(channelCount = 2, sampleRateRange = Range(8000, 16000)), android.util.Rational(2, 1)).get() as AudioSettings
        // With a range of 8000 to 16000, capture uses the upper bound and encode the lower.
        assertEquals(listOf(2, 16000, 8000), listOf(stereo.channelCount, stereo.captureSampleRate, stereo.encodeSampleRate))
        // A zero channel count is rejected and named in the message.
        assertEquals("Required settings missing or non-positive: channelCount",
            assertThrows(IllegalArgumentException::class.java) { MultiTypeHandler(0, AudioSpecConfig(channelCount = 0), null).get() }.message)
    }

    @Test
    fun ensureSoundPoolKeepsOnePoolPerAttributes() {
        val pools = MultiTypeHandler(PlayerRef())
        pools.ensureSoundPool(AudioContext(AudioAttributes.USAGE_MEDIA, AudioAttributes.CONTENT_TYPE_MUSIC))
        pools.ensureSoundPool(AudioContext(AudioAttributes.USAGE_MEDIA, AudioAttributes.CONTENT_TYPE_MUSIC))
        pools.ensureSoundPool(AudioContext(AudioAttributes.USAGE_GAME, AudioAttributes.CONTENT_TYPE_MUSIC))
        // The same attributes twice share one pool, and a different usage makes a second. Each new
        // pool is logged once.
        assertEquals(2, (pools.payload as Map<*, *>).size)
        assertEquals(2, logged("AudioPlayers").size)
    }

    @Test
    fun reportDisabledTellsTheListenerOnItsHandler() {
        val told = ArrayList<CodecStats>()
        val counters = CodecStats()
        // With a handler, the listener is told later on the looper.
        MultiTypeHandler(0, mainHandler, RendererListener { told.add(it) }).reportDisabled(counters)
        // With a null handler, the listener is never told, so only one report arrives after
        // idling.
        MultiTypeHandler(0, null, RendererListener { told.add(it) }).reportDisabled(counters)
        assertTrue(told.isEmpty())
        idle()
        assertEquals(listOf(counters), told)
    }

    @Test
    fun safeKeyIsTheSha256HexOnceComputed() {
        val keys = MultiTypeHandler(26, 0.toByte())
        var digested = 0
        // Counts how often the key writes into the digest.
        val key = CacheKey { digested++; it.update("abc".toByteArray()) }
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", keys.safeKey(key))
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", keys.safeKey(key))
        // The second call returns the stored string without digesting again.
        assertEquals(1, digested)
    }

    @Test
    fun tagsForWorkSpec() {
        val database = WorkDatabase_Impl()
        // Three WorkTag rows, two of them for id1.
        listOf("a" to "id1", "b" to "id1", "c" to "id2").forEach { (tag, id) ->
            database.sqliteDatabase.execSQL("INSERT INTO WorkTag VALUES (?, ?)", arrayOf(tag, id))
        }
        // Sorted before comparing, so the check does not depend on row order.
        assertEquals(listOf("a", "b"), MultiTypeHandler(database).tagsForWorkSpec("id1").sortedBy { it })
        // A null id gives an empty list.
        assertEquals(listOf<String>(), MultiTypeHandler(database).tagsForWorkSpec(null))
    }

    @Test
    fun requestReviewFlow() {
        // With no connection, the flow fails at once with status -1, and the message names
        // PLAY_STORE_NOT_FOUND.
        val failed = MultiTypeHandler(ReviewClient("app", null)).requestReviewFlow()
        val status = (failed.failure() as ReviewFailure).status
        assertEquals(-1, status.statusCode)
        assertEquals("Review Error(-1): PLAY_STORE_NOT_FOUND (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#PLAY_STORE_NOT_FOUND)",
            status.statusMessage)
        val requested = MultiTypeHandler(ReviewClient("app", ReviewConnection(mainHandler))).requestReviewFlow()
        // With a connection on the main handler, the task completes only after the looper runs.
        assertFalse(requested.isComplete)
        idle()
        assertTrue(requested.isSuccessful())
    }

    @Test
    fun provideBuildsAReviewServiceEachTime() {
        val context = RuntimeEnvironment.getApplication()
        val source = ReviewSource()
        val provider = MultiTypeHandler(17, TaggedDelegate(ContextHolder(context), 6), object : InstanceProvider {
            override fun provide() = source
        })
        val first = provider.provide() as ReviewService
        // Each provide builds a new service from the holder's context and the source the inner
        // provider returns.
        assertNotSame(first, provider.provide())
        assertEquals(listOf(context, source), listOf(first.context, first.source))
    }

    @Test
    fun urlLoadFailureCompletesWithNull() {
        val future = futures.ResultFuture()
        MultiTypeHandler(adload.UrlLoader(), "https://ads.invalid/x", future).j(w3_2())
        assertNull(future.get())
        // A load failure completes the future with null and logs the URL with the failure.
        assertTrue(logged("Ads").single().startsWith("Failed to load URL: https://ads.invalid/x\n"))
    }

    @Test
    fun onCompleteDropsTheRequest() {
        val tracker = RequestTracker()
        val source = CompletionSource()
        tracker.pending.add(source)
        MultiTypeHandler(0, tracker, source).onComplete(source.task)
        // Completing the task removes its source from the tracker's pending list.
        assertTrue(tracker.pending.isEmpty())
    }

    /** The replies to a call on the permission handler's channel: values, or error codes. */
    private fun call(activity: host.HostActivity, method: String, args: Any? = null): List<Any?> {
        // Replies arrive through the callback. The list stays empty while the handler has not
        // replied, as with a request that is still waiting.
        val replies = ArrayList<Any?>()
        // A FlutterException from decoding an error envelope is turned into its error code.
        activity.flutterEngine.dartExecutor.handleMessageFromDart("flutter.baseflow.com/permissions/methods",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, args))) { reply ->
            replies.add(reply?.let { runCatching { StandardMethodCodec.INSTANCE.decodeEnvelope(it) }.getOrElse { e -> (e as FlutterException).code } })
        }
        return replies
    }

    @Test
    fun permissionHandlerChannel() {
        val activity = Robolectric.buildActivity(host.HostActivity::class.java).setup().get()
        val app = shadowOf(activity.application)
        // Location is switched off, so one status check sees a disabled service.
        shadowOf(activity.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        // The three ids give service statuses 0, 1 and 2.
        assertEquals(listOf(0, 1, 2), listOf("3", "16", "9").map { call(activity, "checkServiceStatus", it).single() })
        assertEquals(listOf(true), call(activity, "openAppSettings"))
        // openAppSettings replies true and starts the app details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.nextStartedActivity.action)
        // An unknown method replies null.
        assertEquals(listOf(null), call(activity, "foo"))

        // Robolectric does not read the manifest's permissions into the package's info.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).requestedPermissions =
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        app.grantPermissions(Manifest.permission.CAMERA)
        // Only CAMERA is granted here; ids 1 and 7 report 1 and 0.
        assertEquals(listOf(1, 0), listOf("1", "7").map { call(activity, "checkPermissionStatus", it).single() })
        // A request for an already granted permission is answered at once.
        assertEquals(listOf(mapOf(1 to 1)), call(activity, "requestPermissions", listOf(1)))
        val pending = call(activity, "requestPermissions", listOf(7, 2))
        // While one request is waiting, a further request is answered with this error code
        // instead.
        assertEquals(listOf("PermissionHandler.PermissionManager"), call(activity, "requestPermissions", listOf(1)))
        // The waiting request was sent with request code 24.
        assertEquals(24, shadowOf(activity).lastRequestedPermission.requestCode)
        assertTrue(pending.isEmpty())
        activity.onRequestPermissionsResult(24, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        // The result for code 24 completes the waiting call, and ids 7 and 2 both come back 0.
        assertEquals(0 to 0, (pending.single() as Map<*, *>).let { it[7] to it[2] })
    }

    @Test
    fun clockReadingsMappedThroughTheFunction() {
        // The function adds 1 to each reading.
        val clock = MultiTypeHandler(0, b_2({ v: Any? -> (v as Long) + 1 }, 0), b0_2())
        // The reading is elapsed realtime nanoseconds divided by 1000, plus 1, and is compared
        // exactly.
        assertEquals(SystemClock.elapsedRealtimeNanos() / 1000 + 1, clock.elapsedRealtimeMicros())
        val before = System.nanoTime() / 1000
        val micros = clock.nanoTimeMicros()
        // nanoTime keeps moving, so the reading minus 1 is only checked to lie between two
        // readings taken before and after.
        assertTrue(micros - 1 in before..System.nanoTime() / 1000)
    }

    @Test
    fun foldForwardsToTheFunction() {
        val key = object : ElementKey { override fun toString() = "K" }
        // fold passes the key and value to the function unchanged.
        assertEquals("K=1", MultiTypeHandler(0, { k: Any?, v: Any? -> "$k=$v" }, null).fold(key, 1))
    }

    @Test
    fun gradientStops() {
        // Three values with no positions give evenly spaced stops 0, 0.5 and 1.
        assertArrayEquals(floatArrayOf(0f, 0.5f, 1f), MultiTypeHandler(1, 2, 3).payload as FloatArray, 0f)
        val paired = MultiTypeHandler(arrayListOf(1, 2), arrayListOf(0.25f, 0.75f))
        assertArrayEquals(intArrayOf(1, 2), paired.owner as IntArray)
        // The two lists become primitive arrays in the same order.
        assertArrayEquals(floatArrayOf(0.25f, 0.75f), paired.payload as FloatArray, 0f)
    }
}
