/*
 * Tests RunnableDispatch, a runnable that chooses its behaviour from an integer kind, or from its
 * argument types in the other constructors, and applies it to a target, an argument and a
 * callback. Each test builds its target objects directly and runs one dispatch on the test thread.
 * It then asserts on the state those objects hold afterwards, with Robolectric supplying the
 * Android classes, the main looper and the log capture. Where work lands on the main looper, the
 * test idles the looper before asserting. The DeviceQuirks quirk map is process-wide, so the test
 * that fills it also clears it.
 */
package app.tasks

import android.media.*
import android.media.AudioFormat
import android.os.*
import android.util.*
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.fragment.app.e_2
import androidx.lifecycle.F
import app.adapter.ListenerRef
import app.analytics.*
import app.audio.*
import app.callbacks.SurfaceSyncGroupCompat
import app.camera.SurfaceRequest
import app.cameraimpl.SessionConfigBuilder
import app.codec.*
import app.encoder.*
import app.encoder.EncoderCallback
import app.exoplayer.*
import app.firebase.FirebaseApp
import app.firebasecore.InitializeAppResponse
import app.gates.PropertyHolder
import app.items.*
import app.platform.*
import app.quirks.DeviceQuirks
import app.remoteconfig.*
import app.scheduling.TransEndpoint
import app.source.MediaPeriodId
import app.transport.*
import app.util.*
import app.webview.WebViewClientCompatImpl
import app.video.*
import com.adapty.ui.internal.cache.SingleMediaHandler
import com.google.common.collect.ImmutableList
import com.google.firebase.messaging.FirebaseMessaging
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import executors.SerialExecutor
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.StandardMessageCodec
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tasks.PendingTask

@RunWith(RobolectricTestRunner::class)
class RunnableDispatchTest {
    /**
     * Runs each task inline on the calling thread. Anything a dispatch hands to this executor has
     * therefore finished by the time run() returns, so the asserts can follow at once.
     */
    private val direct = Executor { it.run() }

    /**
     * Uses the constructor that takes the kind first, and builds a fresh dispatch for every call,
     * so no dispatch object carries state from one case to the next.
     */
    private fun run(kind: Int, target: Any?, argument: Any?, callback: Any?) = RunnableDispatch(kind, target, argument, callback).run()

    @Test
    fun requestListenerDetach() {
        val monitor = RequestMonitor()
        val ref = ListenerRef(null)
        monitor.listenerRefs.add(ref)
        run(0, monitor, null, ref)
        assertTrue(monitor.listenerRefs.isEmpty())
        // single() fails on zero or several entries, so this also requires exactly one log line,
        // and that line must end with "done" followed by the monitor's toString.
        assertTrue(ShadowLog.getLogsForTag("RequestMonitor").single().msg.endsWith("done $monitor"))
    }

    @Test
    fun liveDataObserverSwap() {
        val observable = MultiHandler(15)
        val first = Calls()
        val second = Calls()
        val old = imaging.ObserverWrapper(SerialExecutor(direct), first)
        (observable.first as F).e(old)
        run(1, observable, old, imaging.ObserverWrapper(SerialExecutor(direct), second))
        (observable.first as F).h(5)
        // Idles the main looper so that any delivery posted there has run before the call lists
        // are compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(emptyList(), listOf(5)), listOf(first.calls, second.calls))
    }

    @Test
    fun transportScheduling() {
        registerBackends("cct")
        val scheduler = TransEndpoint(getApplication())
        // "none" names a backend that was never registered, so nothing is expected to be
        // persisted.
        RunnableDispatch(scheduler, TransportContext("none"), ScheduleToken(), EventTransport(1)).run()
        assertTrue(scheduler.persisted.isEmpty())
        RunnableDispatch(scheduler, TransportContext("cct"), ScheduleToken(), EventTransport(1)).run()
        // With the registered backend, exactly one transport is persisted, and its payload carries
        // the backend name next to the original event value 1.
        assertEquals(mapOf("backend" to "cct", "event" to 1), (scheduler.persisted.single() as EventTransport).payload)
    }

    @Test
    fun playerQueueUpdate() {
        val a = MediaPeriodId("a")
        val b = MediaPeriodId("b")
        // The player is built with timeline "timeline" and current period b. Those values feed
        // currentPlayerMediaPeriod and every entry of mediaPeriodTimelines.
        val collector = AnalyticsCollector(PlayerImpl("timeline", b))
        // Kind 3 receives an unbuilt ImmutableList.Builder holding a and b as its argument, and b
        // as its callback value.
        run(3, AnalyticsForwarder(collector), ImmutableList.builder<Any>().add(a, b), b)
        val tracker = collector.queueTracker
        // Worked trace: the queue is [a, b] from the builder, the playing period is its head a,
        // and the reading period is b. The current period is b, which here matches both the queue
        // tail and the player's own period.
        assertEquals(listOf(listOf(a, b), a, b, b), listOf(tracker.mediaPeriodQueue, tracker.playingMediaPeriod, tracker.readingMediaPeriod, tracker.currentPlayerMediaPeriod))
        assertEquals(mapOf(a to "timeline", b to "timeline"), tracker.mediaPeriodTimelines)
    }

    @Test
    fun analyticsCall() {
        val measurement = Measurement()
        val done = PendingTask()
        // Kind 4 is expected to record exactly one measurement operation carrying "user" and to
        // complete the task with a null result.
        run(4, AnalyticsPlugin(Analytics(measurement)), "user", done)
        assertEquals(listOf("user", null), listOf(measurement.operations.single().value, done.result()))
    }

    @Test
    fun gatesChooseARunnable() {
        val ran = ArrayList<String>()
        // Kinds 5 and 8 act as gates: the argument runnable runs when the gate is open and the
        // callback runnable runs when it is closed. The four cases run in list order, so the
        // expected sequence alternates open and closed.
        for ((kind, gate) in listOf(5 to QueueGate(true), 5 to QueueGate(false), 8 to PropertyHolder(true), 8 to PropertyHolder(false))) {
            run(kind, gate, Runnable { ran.add("open") }, Runnable { ran.add("closed") })
        }
        assertEquals(listOf("open", "closed", "open", "closed"), ran)
    }

    @Test
    fun firebaseCoreInitializeApp() {
        val done = PendingTask()
        // Kind 7 ignores the target. The "appId" option maps to null and is absent from the
        // expected options, so null-valued options are dropped from the response, while
        // pluginConstants comes back empty.
        run(7, null, FirebaseApp("app", mapOf("apiKey" to "k", "appId" to null), true), done)
        val response = done.result() as InitializeAppResponse
        assertEquals(listOf("app", mapOf("apiKey" to "k"), true, emptyMap<Any, Any>()), listOf(response.name, response.options, response.isAutomaticDataCollectionEnabled, response.pluginConstants))
        val unnamed = PendingTask()
        run(7, null, FirebaseApp(null, emptyMap(), true), unnamed)
        // A null app name fails the task with this exact message instead of producing a response.
        assertEquals("Nonnull field \"name\" is null.", unnamed.failure()!!.message)
    }

    @Test
    fun remoteConfigValuesAndSignals() {
        val config = FirebaseRemoteConfig(direct, mapOf("p" to "v"))
        // Kind 9 is given only the app. The config it reads must therefore come from this
        // component entry, registered under the RemoteConfigComponent class.
        val app = FirebaseApp("app", emptyMap(), true).apply { components[RemoteConfigComponent::class.java] = RemoteConfigComponent(config) }
        val all = PendingTask()
        run(9, app, null, all)
        assertEquals(mapOf("p" to mapOf("value" to "v")), (all.result() as Map<*, *>)["parameters"])
        // Kind 10 takes the signal map as its target and the config as its argument, which is the
        // reverse of what the names suggest.
        run(10, mapOf("s" to "x", "l" to 5L, "i" to 3, "d" to 1.5, "n" to null, "b" to true), config, PendingTask())
        // Worked conversion: 5L becomes "5", 3 becomes "3" and 1.5 becomes "1.5", while a null
        // value stays null. The Boolean "b" entry does not appear in the stored signals.
        assertEquals(mapOf("s" to "x", "l" to "5", "i" to "3", "d" to "1.5", "n" to null), config.customSignals)
    }

    @Test
    fun frameSyncWithoutRootSurface() {
        val sync = SurfaceSyncGroupCompat()
        // The SurfaceView is never attached to a window. With that view, kind 11 is expected to
        // leave surfaceSyncGroup unset.
        run(11, sync, SurfaceView(getApplication()), null)
        assertNull(sync.surfaceSyncGroup)
    }

    @Test
    fun messagingAutoInit() {
        val done = PendingTask()
        // Kind 12 reads "enabled" from the map and answers with the resulting isAutoInitEnabled
        // flag.
        run(12, null, mapOf("enabled" to false), done)
        assertEquals(mapOf("isAutoInitEnabled" to false), done.result())
        assertFalse(FirebaseMessaging.c().e.q())
        val missing = PendingTask()
        // With no "enabled" key, the task is expected to fail with a NullPointerException instead
        // of defaulting.
        run(12, null, emptyMap<String, Any>(), missing)
        assertTrue(missing.failure() is NullPointerException)
    }

    @Test
    fun recorderSurfaceRequest() {
        val recorder = Recorder(direct, EncoderImpl(direct)).apply { mediaSpec = MediaSpec(null) }
        val handler = RecorderSurfaceHandler(recorder)
        // Providing a surface before the dispatch makes this request one that has already been
        // serviced, and kind 13 must leave the encoder session untouched for it.
        val serviced = SurfaceRequest(Size(640, 480), null, null).apply { provideSurface(android.view.Surface(android.graphics.SurfaceTexture(0))) }
        val before = recorder.videoEncoderSession
        run(13, handler, serviced, null)
        assertSame(before, recorder.videoEncoderSession)
        // Both ends of the range are 24, so the frame rate expected in the encoder config is 24
        // whichever bound is used.
        val request = SurfaceRequest(Size(640, 480), null, null).apply { expectedFrameRate = Range(24, 24) }
        // The BT709 data space asserted below is checked with both the recorder's workaround flag
        // and the data-space quirk in place.
        recorder.dataSpaceWorkaroundEnabled = true
        DeviceQuirks.quirks[MediaCodecDefaultDataSpaceQuirk::class.java] = MediaCodecDefaultDataSpaceQuirk()
        run(13, handler, request, null)
        val session = recorder.videoEncoderSession
        // After a new request, the session is expected in state 2, bound to that request, and
        // recorded in configuredSessions.
        assertEquals(listOf(2, request, 24, VideoEncoderDataSpace.BT709), listOf(session.state, session.surfaceRequest, recorder.videoEncoderConfig!!.frameRate, recorder.videoEncoderConfig!!.dataSpace))
        assertTrue(recorder.configuredSessions.containsKey(session))
        // Dispatching the same request a second time must keep the existing session instead of
        // creating another one.
        run(13, handler, request, null)
        assertSame(session, recorder.videoEncoderSession)
        // DeviceQuirks.quirks is a shared static map. Clearing it stops the quirk from applying to
        // later readers.
        DeviceQuirks.quirks.clear()
    }

    @Test
    fun captureCallbackRemoval() {
        val config = SessionConfigBuilder()
        val callback = object : app.video.CaptureCallback {}
        config.captureBuilder.callbacks.add(callback)
        config.repeatingCallbacks.add(callback)
        val cancelled = AtomicBoolean()
        // Kind 14 is expected to set the flag and to remove the callback from both the capture
        // builder's callbacks and the repeating callbacks.
        run(14, cancelled, config, callback)
        assertTrue(cancelled.get() && config.captureBuilder.callbacks.isEmpty() && config.repeatingCallbacks.isEmpty())
    }

    @Test
    fun fragmentEffects() {
        val effect = e_2(e_2.Operation())
        // Kind 15 is given a FrameLayout and no argument, and the effect is then expected to be
        // the only entry in the completed list reached through effect.c.a.
        run(15, FrameLayout(getApplication()), null, effect)
        assertEquals(listOf(effect), effect.c.a.completed)
    }

    @Test
    fun audioSourceCallback() {
        val source = AudioSource(direct)
        val callback = object : app.audiocallbacks.AudioSourceCallback {}
        val executor = SerialExecutor(direct)
        // Kind 17 stores the executor and the callback on the source.
        run(17, source, executor, callback)
        assertEquals(listOf(executor, callback), listOf(source.callbackExecutor, source.audioSourceCallback))
        source.state = 2
        // With the source's state set to 2, the same registration must throw an AssertionError
        // instead of replacing the callbacks.
        assertThrows(AssertionError::class.java) { run(17, source, executor, callback) }
    }

    @Test
    fun audioStreamCallback() {
        // A 44100 Hz mono 16-bit PCM recorder with a 4096-byte buffer, wrapped so that the
        // dispatch targets the buffered wrapper and not the stream itself.
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096)
        val stream = AudioStream(record)
        val callback = object : app.video.AudioStreamCallback {}
        // For kind 18 the callback is the argument and the executor is the last value. The
        // callback must still reach the inner stream, together with a recording callback.
        run(18, BufferedAudioStream(stream), callback, SerialExecutor(direct))
        assertSame(callback, stream.callback)
        assertNotNull(stream.recordingCallback)
    }

    @Test
    fun listStateRestore() {
        val list = ItemListView()
        val controller = ItemController(list)
        val state = Bundle()
        // Kind 19 pairs key 3 with the bundle. Afterwards the label is set, the bundle is cached
        // under 3, and the list is marked changed and refreshed exactly once.
        run(19, ItemHost(ItemHolder(controller)), "label", ItemEntry(3, state))
        assertEquals(listOf("label", state, true, 1), listOf(controller.label, list.recycler.stateCache.states[3], list.stateChanged, list.refreshes))
    }

    @Test
    fun adSdkCallbacks() {
        val got = ArrayList<Any?>()
        // Kind 20 is expected to deliver the handler's "media" value to both callbacks, which
        // accounts for the first two entries.
        run(20, SingleMediaHandler("media"), app.media.MediaResultCallback { got.add(it) }, app.media.MediaResultCallback { got.add(it) })
        // Kinds 21 and 22 forward an error and a message to the given listener. The load listener
        // also receives its placement id first, which gives "p NO_FILL none".
        run(21, LoadOperationState("p") { id, error, message -> got.add("$id $error $message") }, UnityAds.UnityAdsLoadError.NO_FILL, "none")
        run(22, com.unity3d.ads.IUnityAdsInitializationListener { error, message -> got.add("$error $message") }, UnityAds.UnityAdsInitializationError.INTERNAL_ERROR, "x")
        val view = com.unity3d.services.core.webview.WebView(getApplication())
        // Kind 23 passes the script to the view. The shadow records it as the last JavaScript
        // evaluated, and nothing is added to got.
        run(23, view, "1+1", android.webkit.ValueCallback<String> { })
        assertEquals(listOf("media", "media", "p NO_FILL none", "INTERNAL_ERROR x"), got)
        assertEquals("1+1", shadowOf(view).lastEvaluatedJavascript)
    }

    /**
     * Records only start and error events. The other callbacks do nothing, so calls lists exactly
     * those two kinds of event, in arrival order.
     */
    private class Callback : EncoderCallback {
        val calls = ArrayList<Any?>()
        override fun onEncodeStart() { calls.add("start") }
        override fun onVideoFrame(data: EncodedData) {}
        override fun onEncodeError(error: EncoderException) { calls.add(error) }
        override fun cancelStream() {}
        override fun setCallback(callback: com.unity3d.ads.adplayer.b_2) {}
    }

    @Test
    fun encoderErrorAndStartCallbacks() {
        val callback = Callback()
        val cause = RuntimeException()
        // This constructor takes the callback first and uses 0 as its selector. It is expected to
        // deliver one EncoderException that carries the given message and cause.
        RunnableDispatch(callback, 0, "failed", cause).run()
        val error = callback.calls.single() as EncoderException
        assertEquals(listOf("failed", cause), listOf(error.message, error.cause))
        val encoder = EncoderImpl(direct)
        run(27, EncoderCallbackRegistrar(encoder), direct, callback)
        // This executor throws RejectedExecutionException when it is handed the start callback.
        run(27, EncoderCallbackRegistrar(encoder), Executor { throw RejectedExecutionException() }, callback)
        // State 8 is set before the third registration.
        encoder.state = 8
        run(27, EncoderCallbackRegistrar(encoder), direct, callback)
        assertEquals("start", callback.calls[1])
        // The list holds two entries, the error and the one start from the direct executor. So
        // neither the rejected registration nor the one made in state 8 reaches the callback, and
        // across the three runs exactly one line is logged under "VideoEncoder".
        assertEquals(2, callback.calls.size)
        assertEquals(1, ShadowLog.getLogsForTag("VideoEncoder").size)
    }

    @Test
    fun encoderFlushThenState() {
        val steps = ArrayList<String>()
        for (state in listOf(5, 6, 7, 8)) {
            val codec = EncoderImpl(direct).apply { this.state = state; input = app.codec.SurfaceInput() }
            // Only the state-8 encoder gets no MediaCodec, and it is also the only case that ends
            // without a flush.
            if (state != 8) codec.mediaCodec = android.media.MediaCodec.createByCodecName("c")
            run(25, codec, arrayListOf<Any>(), Runnable { steps.add("cleanup") })
            steps.add("$state->${codec.state} ${codec.flushedAfterEndOfStream}")
        }
        // In every case "cleanup" is recorded before the state line, so kind 25 runs the given
        // runnable during run(). The states move 5 to 2, 6 to 3, 7 to 9 and 8 to 1.
        assertEquals(listOf("cleanup", "5->2 true", "cleanup", "6->3 true", "cleanup", "7->9 true", "cleanup", "8->1 false"), steps)
        // The same start as the first case, state 5, but with stopOnEndOfStream set.
        val stopped = EncoderImpl(direct).apply { state = 5; input = app.codec.SurfaceInput(); stopOnEndOfStream = true; mediaCodec = android.media.MediaCodec.createByCodecName("c") }
        run(25, stopped, arrayListOf<Any>(), Runnable {})
        // With stopOnEndOfStream set, the encoder is expected to skip the flush it performed in
        // the state-5 case above.
        assertFalse(stopped.flushedAfterEndOfStream)
    }

    @Test
    fun observerGetsCurrentState() {
        val observable = StateObservable("ready")
        val observer = Calls()
        // Kind 26 is expected to push the current value "ready" to the observer straight away and
        // to register the observer together with its executor.
        run(26, observable, observer, direct)
        assertEquals(listOf("ready"), observer.calls)
        assertSame(direct, observable.observers[observer])
    }

    @Test
    fun webViewClientEventsToDartSide() {
        val app = getApplication()
        val engine = FlutterEngine(app)
        val plugin = WebViewPlugin()
        engine.plugins.add(plugin)
        val sent = ArrayList<Any?>()
        // Decodes each message bound for the Dart side with StandardMessageCodec and keeps only
        // the channel name's last dotted segment, so the assert compares short names.
        engine.dartExecutor.setDartSide { channel, message, _ -> sent.add(channel.substringAfterLast('.') to StandardMessageCodec.INSTANCE.decodeMessage(message)) }
        val client = WebViewClientCompatImpl(plugin)
        val view = android.webkit.WebView(app)
        client.shouldOverrideUrlLoading(view, object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://example.com/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Idles the main looper so that a message posted there is sent before the list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The message carries two numbers followed by the requested URL.
        assertEquals(listOf("requestLoading" to listOf(65536L, 65537L, "https://example.com/")), sent)
    }
}
