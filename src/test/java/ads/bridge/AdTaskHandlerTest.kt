/*
 * Robolectric tests that build AdTaskHandler through many different constructors and check the
 * behaviour that each set of arguments selects. The areas covered are adapter-update bookkeeping,
 * a persisted string queue, a font request, subtitles, a capture pipeline, dual surface outputs, a
 * camera registry, an HTTP request builder, value builders, a transport sender, ad flags and
 * signals, ad loading, a native ad wrapper, an OMID session service, a plugin registrar, a byte
 * cache and error logging. Shared helpers catch expected throwables, build UpdateOps, record
 * adapter callbacks in order, and build one subtitle tree that is used with two node types.
 */
package ads.bridge

import adapter.UpdateOp
import adsinternal.FlagsLoader
import adutil.VersionInfo
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Binder
import android.os.Bundle
import android.os.HandlerThread
import android.os.Looper
import android.os.RemoteException
import android.util.Base64
import android.util.Size
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import camcore.CameraUnavailableException
import camcore.InitException
import camimpl.CaptureConfig
import camimpl.UseCaseConfig
import cameraplugin.CameraPlugin
import capture.InputEdge
import capture.ProcessingNode
import com.google.android.gms.internal.ads.*
import com.google.common.util.concurrent.Futures
import cues.Caption
import dual.DualConfig
import io.flutter.embedding.engine.dart.DartExecutor
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import jobs.ScheduleTask
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import outconfig.OutConfig
import processing.OutputFactory
import processing.SurfaceEdge
import processing.SurfaceProcessor
import runtime.SendContext
import runtime.TransportRuntime
import scheduling.Scheduler
import signals.QueryData
import signals.SignalGenerator
import support.CameraFactory
import support.EventRecord
import support.OptionUnpacker
import transport.Encoding
import transport.Event
import transport.Priority
import transport.Transformer
import ttml.DeleteSpan
import ttml.TtmlNode
import ttml.TtmlRegion
import webcompat.WebViewCompatHelper
import widgets.AdapterCallback

@RunWith(RobolectricTestRunner::class)
class AdTaskHandlerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Runs each task on the calling thread at once, so any work handed to it is done before the
     * next line.
     */
    private val direct = Executor { it.run() }

    /**
     * Returns what block threw, or null if it finished. A test can then check an expected
     * failure's type or message in one expression.
     */
    private fun fails(block: () -> Unit): Throwable? = try {
        block(); null
    } catch (e: Throwable) {
        e
    }

    private fun op(type: Int, start: Int, count: Int) = UpdateOp().apply { this.type = type; this.start = start; this.count = count }

    /** A list that writes down what the adapter-op bookkeeping tells it. */
    private class Calls(context: Context) : AdapterCallback {
        /**
         * Each callback appends one line here in call order, so a test can compare the whole
         * sequence at once.
         */
        val told = ArrayList<String>()
        /**
         * This is a real RecyclerView; its K override only adds a record of its arguments.
         */
        override val recyclerView = object : RecyclerView(context) {
            override fun K(start: Int, applyToPreLayout: Boolean, count: Int) {
                told.add("K $start $applyToPreLayout $count")
            }
        }

        override fun onDispatch(op: UpdateOp) { told.add("dispatch $op") }
        override fun markChanged(start: Int, count: Int) { told.add("changed $start $count") }
        override fun offsetForAdd(start: Int, count: Int) { told.add("add $start $count") }
        override fun offsetForMove(from: Int, to: Int) { told.add("move $from $to") }
    }

    /** A paragraph in region r from 0 to 2 s ("a   b ", a break, " c", a deleted span "x"), an image div from 1 to 2 s. */
    private fun subtitles(node: (String, String?, Long, Long, List<String>, String, String?) -> TtmlNode, deleted: DeleteSpan): Triple<TtmlNode, HashMap<*, *>, HashMap<*, *>> {
        // Nodes given UNSET carry no time bounds of their own. Only the paragraph and the div set
        // times.
        val unset = TtmlNode.UNSET
        // A text node has an empty tag, its text as the value, no style ids, no region and no
        // image.
        fun text(value: String) = node("", value, unset, unset, listOf(), "", null)
        // Style id "del" maps to deleted in the returned style map. The tests expect the span's
        // text x to be missing from the cue text.
        val span = node("span", null, unset, unset, listOf("del"), "", null).apply { children.add(text("x")) }
        val paragraph = node("p", null, 0, 2_000_000, listOf(), "r", null).apply {
            // The children, in order: text with a run of spaces and a trailing space, a line
            // break, text with a leading space, and the deleted span. The tests expect them to
            // read as "a b\nc".
            children.addAll(listOf(text("a   b "), node("br", null, unset, unset, listOf(), "", null), text(" c"), span))
        }
        val root = node("body", null, unset, unset, listOf(), "", null).apply {
            // Image id "img" is looked up in the image map built below.
            children.addAll(listOf(paragraph, node("div", null, 1_000_000, 2_000_000, listOf(), "r", "img")))
        }
        // A 1×1 PNG is made at run time, so the image entry decodes to a real bitmap.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Returns the root, then style ids to styles, then image ids to base64 PNG text. Flag 0 is
        // Base64.DEFAULT.
        return Triple(root, hashMapOf("del" to deleted), hashMapOf("img" to Base64.encodeToString(png.toByteArray(), 0)))
    }

    @Test
    fun adapterOpPositionMapping() {
        val helper = AdTaskHandler(Calls(context))
        // extra is the op list that the position queries read. The test puts ops in it directly.
        val postponed = helper.extra as ArrayList<Any?>
        // With op(2, 2, 3) in the list, position 3 maps to -1 and position 6 maps to 3 (6 − 3, the
        // op's count).
        postponed.add(op(2, 2, 3))
        assertEquals(listOf(-1, 3), listOf(helper.findPositionOffset(3, 0), helper.findPositionOffset(6, 0)))
        // Replacing the op with op(8, 1, 4) changes the answers: 3 now maps to 2, and 4 is found
        // in pre-layout.
        postponed[0] = op(8, 1, 4)
        assertEquals(2, helper.findPositionOffset(3, 0))
        assertTrue(helper.canFindInPreLayout(4))
        postponed[0] = op(1, 2, 3)
        // updatePosition(6, 2) is expected to give 3 while op(1, 2, 3) is held.
        assertEquals(3, helper.updatePosition(6, 2))
        val move = op(8, 3, 4)
        postponed[0] = move
        assertEquals(4, helper.updatePosition(3, 2))
        // updatePosition takes the op out of the list. obtainOp then hands back that same UpdateOp
        // object, so used ops are reused rather than newly made.
        assertTrue(postponed.isEmpty())
        assertSame(move, helper.obtainOp(1, 0, 1))
    }

    @Test
    fun adapterOpDispatch() {
        val calls = Calls(context)
        val helper = AdTaskHandler(calls)
        // Dispatch first tells onDispatch, then calls the view's K with 3, true, 3.
        helper.dispatchAndUpdate(op(2, 3, 3))
        assertEquals(listOf("dispatch UpdateOp[type=2, start=3, count=3]", "K 3 true 3"), calls.told)
        assertEquals(true to 3, calls.recyclerView.B1 to calls.recyclerView.y1.b)
        // Type 7 makes postpone throw IllegalArgumentException. consumePostponed still dispatches
        // odd below, ahead of the payload's op.
        val odd = op(7, 0, 1)
        assertTrue(fails { helper.postpone(odd) } is IllegalArgumentException)
        calls.told.clear()
        (helper.payload as ArrayList<Any?>).add(op(1, 0, 2))
        // consumePostponed dispatches the ops from extra, then those from payload. For the type-1
        // op it also calls offsetForAdd(0, 2).
        helper.consumePostponed()
        assertEquals(listOf("dispatch $odd", "dispatch UpdateOp[type=1, start=0, count=2]", "add 0 2"), calls.told)
        // Both lists are empty once consumePostponed returns.
        assertTrue((helper.extra as List<*>).isEmpty() && (helper.payload as List<*>).isEmpty())
    }

    @Test
    fun persistedStringQueue() {
        val preferences = context.getSharedPreferences("queue", 0)
        // The stored text is comma-separated, with a comma after each item. Empty items are
        // skipped on load, so the queue starts as a, b.
        preferences.edit().putString("topic_operation_queue", "a,,b,").commit()
        val executor = ScheduledThreadPoolExecutor(1)
        val queue = AdTaskHandler.createQueue(preferences, executor)
        assertEquals("a", queue.peek())
        // add returns false for an item that contains a comma and for an empty item. remove
        // returns false for an item the queue does not hold.
        assertEquals(listOf(true, false, false, true, false), listOf(queue.add("c"), queue.add("x,y"), queue.add(""), queue.remove("a"), queue.remove("z")))
        // Writes go through the executor. Shutting it down and waiting lets the last write finish
        // before the stored text is read.
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
        // a was removed and c appended, and each item is still followed by a comma.
        assertEquals("b,c,", preferences.getString("topic_operation_queue", null))
    }

    @Test
    fun fontRequestIdentity() {
        val request = AdTaskHandler("auth", "pkg", null, listOf(listOf(byteArrayOf(1, 2))))
        // state joins authority, package and query with hyphens, and a null query shows as "null".
        assertEquals("auth-pkg-null", request.state)
        // The certificate bytes appear in base64 with the trailing newline that default flags add.
        assertEquals("FontRequest {mProviderAuthority: auth, mProviderPackage: pkg, mQuery: null, mCertificates: [ \"AQI=\n\" ]}mCertificatesArray: 0", request.toString())
    }

    @Test
    fun subtitleTimelineAndCues() {
        val (root, styles, images) = subtitles(::TtmlNode, DeleteSpan())
        // Of the region's values, the test checks three: 0.1 becomes the image cue's position, 0.8
        // the text cue's line and 0.5 its size.
        val region = TtmlRegion(0.1f, 0.8f, 0, 1, 0.5f, 0.2f, 1, 0.05f, Int.MIN_VALUE)
        val subtitle = AdTaskHandler(root, styles, hashMapOf("r" to region), images)
        // The paragraph (0 to 2 s) and the div (1 to 2 s) give three event times, and the one at
        // index 1 is 1_000_000.
        assertEquals(listOf<Any>(3, 1_000_000L, 2, -1), listOf(subtitle.getEventTimeCount(), subtitle.getEventTime(1), subtitle.c(1_500_000), subtitle.c(2_000_000)))
        // At 1.5 s both the paragraph and the image div are active, so there are two cues.
        val cues = subtitle.getCues(1_500_000).map { it as Caption }
        // The image cue comes first and has no text. In the text cue, the spaces are collapsed,
        // the br becomes a newline, the space after the break is dropped and the deleted x is
        // missing.
        assertEquals(listOf(null, "a b\nc"), cues.map { it.text?.toString() })
        assertEquals(listOf(0.1f, 0.8f, 0.5f), listOf(cues[0].position, cues[1].line, cues[1].size))
        // At 0.5 s only the paragraph is active, so there is one cue.
        assertTrue(cues[0].bitmap != null && subtitle.getCues(500_000).size == 1)
    }

    @Test
    fun adsSubtitleTimelineAndCues() {
        // Builds the same tree with p2_2 nodes and n2 as the deleted style.
        val (root, styles, images) = subtitles(::p2_2, n2())
        val subtitle = AdTaskHandler(root as p2_2, styles, hashMapOf("r" to r2_2(0.1f, 0.8f, 0, 1, 0.5f, 0.2f, 1, 0.05f, Int.MIN_VALUE)), images)
        // The expected values are those of the previous test.
        assertEquals(listOf<Any>(3, 1_000_000L, 2, -1), listOf(subtitle.zza(), subtitle.B(1), subtitle.c(1_500_000), subtitle.c(2_000_000)))
        val cues = subtitle.C(1_500_000).map { it as Vg }
        assertEquals(listOf(null, "a b\nc"), cues.map { it.text?.toString() })
        assertEquals(listOf(0.1f, 0.8f, 0.5f), listOf(cues[0].position, cues[1].line, cues[1].size))
    }

    @Test
    fun capturePipelineSetUpAndTearDown() {
        // The unpacker writes template 2 into the builder's options. The pipeline's payload holds
        // exactly that map afterwards, so the unpacker ran during construction.
        val unpacker = OptionUnpacker { _, builder -> builder.options["template"] = 2 }
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val pipeline = AdTaskHandler(CaptureConfig(mapOf(UseCaseConfig.CAPTURE_UNPACKER to unpacker, CaptureConfig.OUTPUT_FORMAT to 1)), Size(640, 480), characteristics, false)
        val input = pipeline.state as InputEdge
        // With output format 1 the input edge offers formats 32 and 256. With no format and the
        // last flag true, it offers only 256.
        assertEquals(listOf(32, 256), input.formats)
        assertEquals(mapOf("template" to 2), pipeline.payload)
        // The capture node's output edge is the same object as the processing node's input, so the
        // two nodes are joined.
        assertSame((pipeline.extra as adclient.CaptureNode).outputEdge, (pipeline.queue as ProcessingNode).input)
        pipeline.release()
        // release ends both input surfaces, so both termination futures are done.
        assertTrue(input.surface.terminationFuture.isDone && input.secondarySurface.terminationFuture.isDone)
        assertEquals(listOf(256), (AdTaskHandler(CaptureConfig(mapOf(UseCaseConfig.CAPTURE_UNPACKER to unpacker)), Size(64, 48), characteristics, true).state as InputEdge).formats)
        // With no unpacker, construction fails and the message names the config's target name.
        assertEquals("Implementation is missing option unpacker for t", fails { AdTaskHandler(CaptureConfig(mapOf("camerax.core.target.name" to "t")), Size(64, 48), characteristics, false) }?.message)
    }

    @Test
    fun dualOutputLinksOnce() {
        // Keeps the last output it was handed.
        val processor = object : SurfaceProcessor {
            var output: Any? = null
            override fun onOutputSurface(output: processing.SurfaceOutputEntry) { this.output = output }
        }
        val node = AdTaskHandler(null, null, processor)
        val edge = SurfaceEdge(1, 34, cameraimpl.StreamSpec(Size(640, 480)), android.graphics.Matrix(), true, Rect(), 0, 0, false)
        // Primary config: format 34, a 64×48 crop and rotation 90. Secondary config: size 1×1 and
        // rotation 180.
        val entry = mapOf(DualConfig(OutConfig(1, 34, Rect(0, 0, 64, 48), Size(64, 48), 90, true), OutConfig(1, 1, Rect(), Size(1, 1), 180, false)) to edge).entries.first()
        node.linkOutputs(null, null, edge, edge, entry)
        // The processor's output is read only after the edge's surface is set.
        edge.settableSurface.surface.set("surface")
        val output = processor.output as OutputFactory.DualOutput
        // The secondary output's size is the edge's 640×480 stream size, not the 1×1 of its
        // config.
        assertEquals(listOf("surface", 34, 90, 180, Size(640, 480)), listOf(output.surface, output.format, output.primary.rotationDegrees, output.secondary.rotationDegrees, output.secondary.size))
        // Linking the same edge a second time fails.
        assertEquals("Consumer can only be linked once.", fails { node.linkOutputs(null, null, edge, edge, entry) }?.message)
    }

    @Test
    fun cameraRegistryKeepsEarlierCameras() {
        val registry = AdTaskHandler(3)
        val factory = object : CameraFactory {
            override val cameraIds = linkedSetOf("0", "1", "2")
            // Camera 2 is unavailable, and the other two resolve to strings.
            override fun getCamera(id: String): Any = if (id == "2") throw CameraUnavailableException(id) else "camera $id"
        }
        // The unavailable camera surfaces from addCameras as an InitException.
        assertTrue(fails { registry.addCameras(factory) } is InitException)
        // Cameras 0 and 1, added before the failure, stay registered in order.
        assertEquals(listOf("camera 0", "camera 1"), registry.getCameras().toList())
    }

    @Test
    fun httpRequestBuilder() {
        val builder = AdTaskHandler(0)
        assertEquals("url == null", fails { builder.build() }?.message)
        // method rejects GET with a body and POST without one.
        assertEquals("method GET must not have a request body.", fails { builder.method("GET", object : Body() {}) }?.message)
        assertEquals("method POST must have a request body.", fails { builder.method("POST", null) }?.message)
        (builder.extra as HeaderBuilder).namesAndValues.addAll(listOf("a", "1", "B", "2"))
        // Headers are stored as a flat list of alternating names and values. Removing "A" also
        // drops "a" and its value 1, so names match regardless of case.
        builder.removeHeader("A")
        builder.method("DELETE", null)
        // A wss URL is stored with the https scheme, as the check below shows.
        builder.url("wss://host/x")
        val request = builder.build()
        assertEquals(listOf("https://host/x", "DELETE", listOf("B", "2")), listOf(request.url.toString(), request.method, request.headers.namesAndValues))
    }

    @Test
    fun builtValuesNameEveryMissingProperty() {
        // All missing properties are named together in one message, in a fixed order, rather than
        // failing at the first.
        assertEquals("Missing required properties: surface sharedSurfaces mirrorMode surfaceGroupId dynamicRange",
            fails { AdTaskHandler(null, null, null, null, null, 0).buildOutputConfig() }?.message)
        assertEquals("Missing required properties: bitrate sampleRate", fails { AdTaskHandler(null, 1, 2, null, 1, 0).buildAudioSpec() }?.message)
        // Negative values and zeros fail alike, and all five settings are named.
        assertEquals("Required settings missing or non-positive: audioSource captureSampleRate encodeSampleRate channelCount audioFormat",
            fails { AdTaskHandler(-1, 0, 0, 0, -1, 0).buildAudioSettings() }?.message)
        // With every value positive the settings build, and the third argument, 48000, comes back
        // as encodeSampleRate.
        assertEquals(48000, AdTaskHandler(1, 44100, 48000, 2, 2, 0).buildAudioSettings().encodeSampleRate)
    }

    @Test
    fun transportSendSchedulesTheEncodedEvent() {
        // The executor only stores tasks and never runs them, so the test can inspect the one task
        // that was scheduled.
        val tasks = ArrayList<Runnable>()
        val scheduler = object : Scheduler {
            override fun schedule(key: Any?, flag: Boolean, force: Boolean) {}
            override fun getExecutor() = Executor { tasks.add(it) }
        }
        // Encodes a string payload as its bytes.
        val transformer = Transformer { (it as String).toByteArray() }
        // The two clocks return 10 and 20, which end up as the record's event millis and uptime
        // millis in that order.
        val sender = AdTaskHandler(SendContext("cct", null, Priority.DEFAULT), "events", Encoding("proto"), transformer, TransportRuntime({ 10L }, { 20L }, scheduler), 0)
        sender.send(Event("hi"))
        val task = tasks.single() as ScheduleTask
        val event = task.event as EventRecord
        // The task holds the backend name, and its record holds the transport name, the encoded
        // payload and both clock readings.
        assertEquals(listOf("cct", "events", "hi", 10L, 20L), listOf(task.context.backend, event.transportName, String(event.payload.bytes), event.eventMillis, event.uptimeMillis))
    }

    @Test
    fun flagsRefreshAtMostOncePerInterval() {
        val requests = ArrayList<JSONObject>()
        // The loader records each request and completes at once.
        val flags = AdTaskHandler(context, FlagsLoader { requests.add(it); Futures.immediateFuture(it) }, VersionInfo("js1"))
        flags.refreshFlags().get()
        flags.refreshFlags().get()
        // The second refresh straight after the first sends no request, so there is exactly one.
        val request = requests.single()
        assertEquals(listOf("js1", "785558560", 12451000, false), listOf(request["js"], request["cl"], request["admob_module_version"], request.has("package_name")))
    }

    @Test
    fun signalsClientFallsBackWithoutPlayServices() {
        val client = AdTaskHandler(context, "name", "value")
        // The result arrives on a queue, filled from the client's own handler thread; poll waits
        // up to 5 s for it.
        val signals = (client.queue as LinkedBlockingQueue<*>).poll(5, TimeUnit.SECONDS) as h4_2
        (client.state as HandlerThread).quit()
        // The thread was quit above so it does not outlive the test.
        assertEquals(32768L, signals.value)
    }

    @Test
    fun queryInfoSignalResult() {
        val told = ArrayList<String>()
        val callback = object : ad {
            override fun H(message: String) { told.add(message) }
            override fun v2(extras: Bundle?, query: String?, json: String?) { told.add("$query $json ${extras?.getInt("request_counter")}") }
        }
        val generator = SignalGenerator(context, VersionInfo("js"))
        // Makes a new request object for each call, each with an already completed null future.
        fun request() = AdTaskHandler(generator, Futures.immediateFuture(null), id(), callback, dr())
        // An empty request_id leads to the internal-error message rather than a result.
        request().a(QueryData("q", "{\"request_id\":\"\"}", null, Bundle()))
        // A result passes on the query, the JSON holding request id r, and the extras'
        // request_counter, which is 0 here.
        request().a(QueryData("q", "{}", "{\"request_id\":\"r\"}", Bundle()))
        request().o(RuntimeException("boom"))
        // The failure's message is appended to "Internal error.", and the three messages arrive in
        // call order.
        assertEquals(listOf("Internal error: request ID is empty in request JSON.", "q {\"request_id\":\"r\"} 0", "Internal error. boom"), told)
    }

    @Test
    fun adLoadOutcomes() {
        val sink = ir()
        val listener = eo()
        val graph = jf(AdProvider(Lg(null)), AdProvider(qh()), null, null)
        val event = dr()
        // One failure gives one listener failure, one sink record holding event, and one error
        // with code 0.
        AdTaskHandler(Vp(direct, Xn(), null, sink), listener, null, event, graph).o(RuntimeException("x"))
        assertEquals(1, listener.failures)
        assertSame(event, sink.records.single().event)
        assertEquals(0, (graph.r0.e() as qh).errors.single().code)

        val native = N4_2(null, null)
        val component = Ln(Yh())
        val ad = Ag(component, "response", "info")
        val loader = f6_2(Lb_2(null, null, null), af(direct), ir())
        // The checks below expect the ad to reach native, two inner values to become the same
        // object, and the response to be recorded once.
        AdTaskHandler(loader, native, null, dr(), Ze(AdProvider(Lg(null)), AdProvider(qh()))).a(ad)
        assertSame(ad, native.ad)
        assertSame((loader.Z as Lb_2).Z, (component.Y as Yh).Y)
        assertEquals("response", (loader.y0 as ir).records.single().event.response)
    }

    @Test
    fun viewReadyAdAssembly() {
        val result = td()
        val holder = nt(null)
        val component = Ln(jf(AdProvider(null), AdProvider(null), null, null))
        // A null view still completes assembly, and both result and holder end up referring to
        // component.
        AdTaskHandler(In(component), result, mq(), gq(), holder).onViewReady(null)
        assertSame(component, result.ad!!.g.X)
        assertSame(component, (holder.Y as N4_2).c)
    }

    @Test
    fun nativeAdWrapper() {
        val image = object : A8_2 { override fun asBinder() = Binder() }
        // attachInterface makes a query for that descriptor return image itself rather than a
        // proxy.
        val local = Binder().apply { attachInterface(image, "com.google.android.gms.ads.internal.formats.client.INativeAdImage") }
        val ad = object : a9_2 {
            // The list holds the local binder, a non-binder string and a plain binder.
            override fun D() = listOf(local, "x", Binder())
            // This call throws, yet construction below does not fail.
            override fun y(): List<*>? = throw RemoteException()
            override fun l() = image
            override fun h() = null
        }
        val wrapper = AdTaskHandler(ad)
        val images = (wrapper.payload as List<*>).map { (it as B8_2).image }
        assertSame(image, images[0])
        // The local binder resolves to image itself and the plain binder to a z8_2. The string is
        // skipped, which leaves two entries.
        assertTrue(images.size == 2 && images[1] is z8_2)
        assertSame(image, (wrapper.extra as B8_2).image)
        // state is an empty list even though one call threw.
        assertTrue((wrapper.state as List<*>).isEmpty())
    }

    @Test
    fun omidSessionService() {
        val view = WebView(context)
        try {
            // Before activation, construction fails with this message.
            assertEquals("Method called before OM SDK activation", fails { AdTaskHandler(z7_2(), view) }?.message)
            gb_2.z.Y = true
            // Once gb_2.z.Y is set, construction fails with UnsupportedOperationException while
            // the WebView provider lacks the listener feature.
            assertTrue(fails { AdTaskHandler(z7_2(), view) } is UnsupportedOperationException)
            WebViewCompatHelper.providerFeatures.add("WEB_MESSAGE_LISTENER")
            val service = AdTaskHandler(z7_2(), view)
            // The service registers a listener named omidJsSessionService that allows any origin.
            assertEquals(setOf("*"), WebViewCompatHelper.getProvider(view).listeners["omidJsSessionService"]!!.first)
            AdTaskHandler.startSession(service, "s1")
            // startSession keeps the session in the service's map under its id, started and bound
            // to the WebView.
            val session = (service.queue as Map<*, *>)["s1"] as Yr
            assertTrue(session.started && session.adView === view)
        } finally {
            // Both switches are shared static state, so they are reset even if an assertion fails,
            // to keep other tests unaffected.
            gb_2.z.Y = false
            WebViewCompatHelper.providerFeatures.clear()
        }
    }

    @Test
    fun registrarCodecAndUiThread() {
        val registrar = AdTaskHandler(DartExecutor(), context, CameraPlugin())
        // getCodec returns the same codec object on each call.
        assertSame(registrar.getCodec(), registrar.getCodec())
        val ran = ArrayList<String>()
        // With an activity, runOnUiThread runs the action at once on the test's main thread.
        AdTaskHandler(DartExecutor(), Robolectric.buildActivity(Activity::class.java).get(), CameraPlugin()).runOnUiThread { ran.add("activity") }
        // With only the application context, the action is posted to the main looper and runs only
        // when the looper is idled.
        registrar.runOnUiThread { ran.add("application") }
        assertEquals(listOf("activity"), ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("activity", "application"), ran)
    }

    @Test
    fun wholeFileByteCache() {
        val bytes = ByteArray(1000) { it.toByte() }
        val file = File.createTempFile("cache", null).apply { writeBytes(bytes) }
        // The second file holds the data; the test does not expect the other two to be read.
        val cache = AdTaskHandler(t5_2(), File("unused"), file, File("unused"))
        cache.readBytes()!![0] = 9
        // Changing a returned array does not change what the next call returns.
        assertArrayEquals(bytes, cache.readBytes())
        // With the second file missing, readBytes gives null even though the other two files
        // exist.
        assertNull(AdTaskHandler(t5_2(), file, File("missing"), file).readBytes())
    }

    @Test
    fun webChromeClientErrorLog() {
        AdTaskHandler.logError(RuntimeException("x"))
        // One entry under the tag holds the exception's class name, its message and then the stack
        // trace.
        assertTrue(ShadowLog.getLogsForTag("WebChromeClientImpl").single().msg.startsWith("RuntimeException, Message: x, Stacktrace: java.lang.RuntimeException: x"))
    }
}
