/*
 * Exercises MultiRoleHandler and a few neighbouring classes across many unrelated roles, one test
 * per role. Each test builds the handler through a constructor of a different shape and reads
 * results back through its generic kind, payload, context and state fields. The Flutter-facing
 * tests install a fake Dart side on the host activity's Dart executor with setDartSide. That fake
 * captures what the platform sends and supplies the replies. The remaining tests drive the main
 * looper, executors or futures directly. Apart from the lazily built activity, the tests share no
 * state.
 */
package app.dispatch2

import android.graphics.*
import android.os.*
import android.util.Size
import android.view.*
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.*
import app.audio.*
import app.audioprocessing.SilenceSkipper
import app.background.QueuedTask
import app.channels.EventChannel
import app.channels.EventSink
import app.channels.StreamHandler
import app.codec.EncoderImpl
import app.completable.ResumeObserver
import app.constraints.*
import app.disposables.Disposable
import app.disposal.DisposedMarker
import app.embedding.*
import app.encoder.*
import app.extractor.TrackIdGenerator
import app.extras.CreationExtras
import app.media.Format
import app.operators.DisposableSlot
import app.output.OutConfig
import app.platform.*
import app.processing.*
import cameraimpl.StreamSpec
import app.reactive.CompletionObserver
import app.recorder.RecordingRecord
import app.scheduling.HandlerFuture
import app.trackoutput.TrackOutput
import app.tree.TreeNode
import app.video.Recorder
import app.websocket.HandshakeException
import com.google.common.util.concurrent.SettableFuture
import database.*
import host.HostActivity
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.common.*
import io.flutter.view.d_2
import java.io.*
import java.net.URI
import java.util.ArrayDeque
import java.util.concurrent.*
import java.util.concurrent.atomic.*
import kotlin.jvm.internal.ClassReference
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import snapshot.*
import support.PathTree

@RunWith(RobolectricTestRunner::class)
class MultiRoleHandlerTest {
    /**
     * The activity is built lazily, so only tests that touch the Dart executor pay for starting
     * it. setup() drives it through its lifecycle up to resumed.
     */
    private val activity by lazy { Robolectric.buildActivity(HostActivity::class.java).setup().get() }
    /**
     * This is a getter, so every use reads the executor from the same activity's engine.
     */
    private val dart get() = activity.flutterEngine.dartExecutor
    private fun key(name: String) = NodeKey(name)

    @Test
    fun unhandledKeyIsRedispatchedOnce() {
        // The fake Dart side answers every key message with handled=false, so the manager sees the
        // key as unhandled and dispatches it again.
        dart.setDartSide { _, _, reply -> reply.reply(JSONMessageCodec.INSTANCE.encodeMessage(mapOf("handled" to false))) }
        val manager = EmbeddedView(activity, dart).keyboardManager
        assertTrue(manager.handleKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X)))
        // The set read through context must be empty and nothing may be logged under
        // KeyboardManager, which shows no event is left pending after the one redispatch.
        assertTrue((manager.context as HashSet<*>).isEmpty())
        assertTrue(ShadowLog.getLogsForTag("KeyboardManager").isEmpty())
    }

    @Test
    fun eventChannelStream() {
        val codec = StandardMethodCodec.INSTANCE
        var sink: EventSink? = null
        val sent = ArrayList<Any?>()
        // Only envelopes sent on the events channel are recorded, and they are decoded with the
        // same method codec.
        dart.setDartSide { channel, message, _ -> if (channel == "events") sent.add(codec.decodeEnvelope(message)) }
        EventChannel(dart, "events", codec).setStreamHandler(object : StreamHandler {
            override fun onListen(arguments: Any?, events: EventSink) { sink = events }
            override fun onCancel(arguments: Any?) { sink = null }
        })
        val answers = ArrayList<Any?>()
        // The calls run in order. listen opens the stream and the first cancel closes it. The
        // second cancel finds no stream and gets an error envelope. The unknown method gets a null
        // reply, recorded as none.
        for (method in listOf("listen", "cancel", "cancel", "other")) {
            dart.handleMessageFromDart("events", codec.encodeMethodCall(MethodCall(method, null))) {
                answers.add(if (it == null) "none" else try { codec.decodeEnvelope(it) } catch (e: FlutterException) { e.message })
                // The event is pushed from inside the listen reply, after onListen has stored the
                // sink. It reaches the Dart side as the single success value 7.
                if (method == "listen") sink!!.success(7)
            }
        }
        assertEquals(listOf(null, null, "No active stream to cancel", "none"), answers)
        assertEquals(listOf(7), sent)
    }

    @Test
    fun accessibilityChannel() {
        val jni = FlutterJNI()
        val bridge = MultiRoleHandler(dart, jni)
        // Both dispatch calls reach the FlutterJNI, which keeps each one as [node id, action,
        // args], with null args for the plain form.
        bridge.dispatchSemanticsAction(4, d_2.TAP)
        bridge.dispatchSemanticsActionWithArgs(4, d_2.LONG_PRESS, "x")
        assertEquals(listOf(listOf(4, d_2.TAP, null), listOf(4, d_2.LONG_PRESS, "x")), jni.semanticsActions)
        var replied = false
        val message = mapOf("type" to "announce", "data" to mapOf("message" to "hi"))
        // The announce message is encoded with the standard message codec, and it must still be
        // answered through the reply callback.
        dart.handleMessageFromDart("flutter/accessibility", StandardMessageCodec.INSTANCE.encodeMessage(message)) { replied = true }
        assertTrue(replied)
    }

    @Test
    fun nodeTree() {
        val root = MultiRoleHandler(8, null, null, TreeNode())
        // buildNodeChain creates one node per key of the path below root and returns the deepest
        // one, b under a.
        val leaf = root.buildNodeChain(NodePath(listOf(key("a"), key("b"))))
        (leaf.state as TreeNode).value = 1
        // updateParents pushes the leaf's new value upward. Setting the value back to null and
        // updating again below removes the chain, leaving the root's children empty.
        leaf.updateParents()
        assertEquals("/a/b", leaf.toPath().toString())
        val visited = ArrayList<String>()
        // The visitor prefixes each node's payload with the > argument. The order a then b shows a
        // parent is visited before its child.
        root.notifyChildren(TreeVisitAction({ node, arg -> visited.add("$arg${node.payload}") }, ">"), false)
        assertEquals(listOf(">a", ">b"), visited)
        // A node's string form starts with its own key name followed by a newline.
        assertTrue(leaf.toString().startsWith("b\n"))
        (leaf.state as TreeNode).value = null
        leaf.updateParents()
        assertTrue((root.state as TreeNode).children.isEmpty())
    }

    @Test
    fun findNearest() {
        val source = MultiHandler(0, NodePath.EMPTY, SyncState(PendingWrites(PathTree(null))))
        // The tree holds children x=3, y=7 and z=9, and the target has value 5.
        val lookup = MultiRoleHandler(0, source, null, tree("x" to 3, "y" to 7, "z" to 9))
        val target = KeyedNode(key("t"), snapshot.TreeNode(5))
        // Under byValue, false yields y (7, the first value after 5) and true yields x (3, the
        // last value before 5).
        assertEquals(key("y"), lookup.findNearest(byValue, target, false)!!.key)
        assertEquals(key("x"), lookup.findNearest(byValue, target, true)!!.key)
        // Over an empty sorted snapshot there is no neighbour, so the result is null.
        assertNull(MultiRoleHandler(0, source, MultiHandler(18, null, view.CachedSnapshot(snapshot.SortedNode(tree(), DefaultIndex.INSTANCE), false, false)), null)
            .findNearest(byValue, target, false))
    }

    @Test
    fun widgetMeasuring() {
        val container = WidgetContainer()
        // Only the first child gets behaviours, a ratio and a match-constraint default. The second
        // child stays at its defaults, and collecting must leave it out.
        val child = Widget().apply { dimensionBehaviors = intArrayOf(3, 1); dimensionRatio = 1.5f; resolvedMatchConstraintDefault = intArrayOf(4, 0) }
        container.children.addAll(listOf(child, Widget()))
        val helper = MultiRoleHandler(container)
        // Collecting fills payload with the matching children and marks the container's dependency
        // graph for rebuild.
        helper.collectMatchParentChildren(container)
        assertEquals(listOf(child), helper.payload)
        assertTrue(container.dependencyGraph.needsRebuild)
        var seen = 0
        // The measure callback sees horizontal behaviour 1 and writes width 30, baseline 4 and a
        // solver-pass request. measureChild then returns true and the child takes width 30 and a
        // baseline.
        assertTrue(helper.measureChild(0, child) { _, m -> seen = m.horizontalBehavior; m.measuredWidth = 30; m.measuredBaseline = 4; m.measuredNeedsSolverPass = true })
        assertEquals(listOf(1, 30, true), listOf(seen, child.getWidth(), child.hasBaseline))
        container.minWidth = 500
        // remeasure with pass 2 and size 100 by 50 sets the container width to 100 and keeps
        // minWidth at 500. It also widens the collected child to 100.
        helper.remeasure(container, 2, 100, 50)
        assertEquals(listOf(100, 500, 2, 100), listOf(container.getWidth(), container.minWidth, container.pass, child.getWidth()))
    }

    @Test
    fun audioChain() {
        val given = arrayOf<AudioProcessor>(SilenceSkipper(), SilenceSkipper())
        // The payload is a new array that holds the two given processors first, then an extra
        // SilenceSkipper and a SonicProcessor at speed 1, four in all.
        val chain = MultiRoleHandler(given).payload as Array<*>
        assertEquals(listOf(given[0], given[1]), chain.take(2))
        assertTrue(chain[2] is SilenceSkipper)
        assertEquals(1f, (chain[3] as SonicProcessor).speed)
    }

    @Test
    fun captionTracks() {
        val emitted = ArrayList<Format>()
        val output = object : app.trackoutput.ExtractorOutput {
            override fun track(id: Int, type: Int) = object : TrackOutput {
                override fun format(format: Format) { emitted.add(format) }
            }
        }
        // With prefix 1/ and number 5, the generator gives the first caption track the id 1/5.
        val ids = TrackIdGenerator("1/", 5, 10)
        // A CEA-608 format gets one track, and the format emitted on it keeps the mime type and
        // the language.
        MultiRoleHandler(listOf(Format(null, "application/cea-608", 0, "en", 1, null))).onFormatChanged(output, ids)
        assertEquals(listOf("1/5", "application/cea-608", "en"), emitted.map { it.id }.plus(emitted[0].sampleMimeType).plus(emitted[0].language))
        assertThrows(IllegalArgumentException::class.java) {
            // A text/vtt format is rejected with IllegalArgumentException.
            MultiRoleHandler(listOf(Format("v", "text/vtt", 0, null, 0, null))).onFormatChanged(output, ids)
        }
    }

    /**
     * Two distinct model classes let the test show that asking for a different class under the
     * same key replaces the stored model.
     */
    class Model : Z_2()

    class Other : Z_2()

    @Test
    fun viewModelStore() {
        val store = c0_2()
        val lookup = MultiRoleHandler(store, object : b0_2 {}, CreationExtras())
        /**
         * Asking twice for Model under k returns the same instance. Asking for Other under k
         * returns a new Other and clears the Model it replaces.
         */
        val model = lookup.getViewModel(ClassReference(Model::class.java), "k")
        assertSame(model, lookup.getViewModel(ClassReference(Model::class.java), "k"))
        assertTrue(lookup.getViewModel(ClassReference(Other::class.java), "k") is Other)
        assertTrue(model.isCleared)
    }

    @Test
    fun apiCallReport() {
        val reporter = MultiRoleHandler(getApplication(), object : app.measure.MeasurementService {})
        // The second identical report is not logged again. Once a report has gone out, the
        // AtomicLong in state no longer holds -1.
        reporter.reportApiCall(0, 10, 1, 2)
        reporter.reportApiCall(0, 10, 1, 2)
        assertEquals(1, (reporter.context as app.telemetry.TelemetryClient).logged.size)
        assertNotEquals(-1L, (reporter.state as AtomicLong).get())
    }

    @Test
    fun uploadFailure() {
        var got: List<Any?>? = null
        val rows = arrayListOf(1)
        // The x passed in does not reach the callback. The callback gets done true, code 500, two
        // nulls, the handler's own url u and its row list.
        MultiRoleHandler({ done, code, error, body, url, list -> got = listOf(done, code, error, body, url, list) }, "u", rows).onRequestFailed("x", 500, null, null, null)
        assertEquals(listOf(true, 500, null, null, "u", rows), got)
    }

    @Test
    fun webSocketHandshake() {
        // The request line keeps the path and query, and Host is built from the URI as h:8080.
        // Custom headers follow Sec-WebSocket-Key, and a blank line ends the request.
        val request = String(MultiRoleHandler(0, URI("ws://h:8080/c?x=1"), "k", hashMapOf("a" to "b", "Host" to "other")).buildHandshakeRequest())
        assertTrue(request.startsWith("GET /c?x=1 HTTP/1.1\r\nHost: h:8080\r\nUpgrade: websocket\r\n"))
        assertTrue(request.endsWith("Sec-WebSocket-Key: k\r\na: b\r\n\r\n"))
        // A 101 status passes silently. Another status throws with a message naming the code, here
        // 404 not found, even though the line's reason text is x.
        MultiRoleHandler.checkStatusLine("HTTP/1.1 101 Switching Protocols")
        assertEquals("connection failed: 404 not found", assertThrows(HandshakeException::class.java) { MultiRoleHandler.checkStatusLine("HTTP/1.1 404 x") }.message)
        // Header keys are matched in lower case, and a reply lacking connection: upgrade is
        // rejected.
        MultiRoleHandler.checkHandshakeHeaders(hashMapOf("upgrade" to "websocket", "connection" to "upgrade"))
        assertThrows(HandshakeException::class.java) { MultiRoleHandler.checkHandshakeHeaders(hashMapOf("upgrade" to "websocket")) }
    }

    @Test
    fun lineReader() {
        // The queued line q comes before any line from the reader. Blank lines are skipped and the
        // rest are trimmed, so " b " reads as b.
        val reader = MultiRoleHandler(0, BufferedReader(StringReader("a\n\n b \n")), ArrayDeque(listOf("q")), null)
        assertEquals(listOf("q", "a", "b"), List(3) { reader.nextLine() })
        // Once both the queue and the reader are drained, there is no next line.
        assertFalse(reader.hasNextLine())
    }

    /**
     * The template parts s-, - and .m4s are joined with two filled slots. The first slot takes the
     * representation id rep as is, since its format is empty. The second slot takes 42 formatted
     * with %05d as 00042.
     */
    @Test
    fun fillTemplate() = assertEquals(
        "s-rep-00042.m4s",
        MultiRoleHandler(0, arrayListOf("s-", "-", ".m4s"), arrayListOf(1, 2), arrayListOf("", "%05d")).fillTemplate("rep", 42, 0, 0),
    )

    @Test
    fun taskQueue() {
        val queue = MultiRoleHandler(26)
        var ran = false
        val task = QueuedTask { ran = true }
        (queue.context as ArrayDeque<Any>).add(task)
        // runNextTask takes the task queued in context, records it in state and runs it on the
        // executor in payload. The executor is then shut down and awaited so the task has finished
        // before ran is read.
        queue.runNextTask()
        (queue.payload as ThreadPoolExecutor).apply { shutdown(); awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS) }
        assertSame(task, queue.state)
        assertTrue(ran)
    }

    @Test
    fun processingNode() {
        val surface = Surface(android.graphics.SurfaceTexture(0))
        val requests = ArrayList<Any>()
        var released = false
        val processor = object : SurfaceProcessor {
            override fun onInputSurface(request: Any) { requests.add(request) }
            override fun release() { released = true }
            override fun onOutputSurface(output: processing.SurfaceOutputEntry) { requests.add(output) }
        }
        // The input edge is a 1920x1080 stream whose crop covers the whole frame.
        val input = SurfaceEdge(1, 34, StreamSpec(Size(1920, 1080)), Matrix(), true, Rect(0, 0, 1920, 1080), 0, -1, false)
        val portrait = OutConfig(1, 34, Rect(0, 0, 1920, 1080), Size(720, 1280), 90, false)
        val node = MultiRoleHandler(0, processor, object : app.camera.CameraHandle {}, null)
        // Both requested outputs are portrait and rotated 90. The edge built for the first reports
        // -90 degrees, its own 720x1280 resolution and a linked consumer.
        val outputs = node.buildOutputs(ProcessingInput(input, listOf(portrait, OutConfig(1, 34, Rect(0, 0, 1920, 1080), Size(360, 640), 90, false))))
        val edge = outputs[portrait] as SurfaceEdge
        assertEquals(listOf(-90, Size(720, 1280), true), listOf(edge.rotationDegrees, edge.streamSpec.resolution, edge.consumerLinked))
        // Building the two outputs sends the processor a single input request.
        assertEquals(1, requests.size)
        // Linking a consumer to an output that is already linked throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { node.linkConsumer(input, outputs.entries.first()) }
        val first = edge.settableSurface
        first.setSurface(surface)
        // Idling the main looper delivers the surface set on the output edge to the processor as a
        // SurfaceOutput.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(surface, (requests[1] as SurfaceOutput).surface)
        // Invalidating the input gives the output edge a fresh settable surface, while the
        // consumer link stays in place.
        input.invalidate()
        assertNotSame(first, edge.settableSurface)
        assertTrue(edge.consumerLinked)
        val landscape = OutConfig(1, 34, Rect(0, 0, 1920, 1080), Size(1280, 720), 90, false)
        // Rotated by 90, the 1920x1080 crop has the 9:16 shape of the portrait sizes above. This
        // 1280x720 output does not share that shape, and buildOutputs throws
        // IllegalArgumentException for it.
        assertThrows(IllegalArgumentException::class.java) { node.buildOutputs(ProcessingInput(input, listOf(landscape))) }
        node.release()
        assertTrue(released)
    }

    /**
     * An encoded-frame stub that records whether it was closed and reports whether it is a key
     * frame.
     */
    private class Data(private val key: Boolean) : EncodedData {
        var closed = false
        override fun close() { closed = true }
        override fun isKeyFrame() = key
    }

    @Test
    fun videoFrames() {
        val encoder = EncoderImpl(Executor { it.run() })
        val recorder = Recorder(Executor { it.run() }, encoder).apply { audioEnabled = true }
        val callback = MultiRoleHandler(0, null, RecordingRecord(), recorder)
        val delta = Data(false)
        // A delta frame that comes before any key frame is closed at once and makes the encoder
        // request one key frame.
        callback.onVideoFrame(delta)
        assertEquals(listOf(true, 1), listOf(delta.closed, encoder.keyFrameRequests))
        val key = Data(true)
        // While audio is still pending, this key frame is closed as well and no muxer is started.
        callback.onVideoFrame(key)
        assertNull(recorder.muxer)
        recorder.audioState.pending = false
        val next = Data(true)
        // With audio no longer pending, this key frame stays open and starts the muxer. The delta
        // frame after it is written behind it and then closed.
        callback.onVideoFrame(next)
        assertEquals(listOf(true, false), listOf(key.closed, next.closed))
        val frame = Data(false)
        callback.onVideoFrame(frame)
        assertEquals(listOf(next, frame), recorder.muxer)
        assertTrue(frame.closed)
    }

    @Test
    fun futureBridge() {
        val source = SettableFuture.create<Any?>()
        // Once a source future is given, onSuccess leaves the completer waiting on that source.
        // The bridge therefore resolves to v, not to the surface passed in.
        val bridged = CallbackToFutureAdapter.getFuture<Any?> { MultiRoleHandler(0, source, it, "op").apply { onSuccess(Surface(android.graphics.SurfaceTexture(0))) }; "x" }
        source.set("v")
        assertEquals("v", bridged.get())
        // A CancellationException fails the bridge with a message built from the operation name.
        // Any other failure, shown below, completes the bridge with null.
        val cancelled = CallbackToFutureAdapter.getFuture<Any?> { MultiRoleHandler(0, null, it, "op").onFailure(CancellationException()); "x" }
        assertEquals("op cancelled.", assertThrows(Exception::class.java) { cancelled.get() }.cause!!.message)
        val failed = CallbackToFutureAdapter.getFuture<Any?> { MultiRoleHandler(0, null, it, "op").onFailure(RuntimeException()); "x" }
        assertNull(failed.get())
    }

    @Test
    fun scheduledFutureCancelsItsRun() {
        val future = HandlerFuture(Handler(Looper.getMainLooper()), 100, Callable { "done" })
        assertTrue(future.cancel(false))
        // Idling one second, past the delay of 100, shows the future stays cancelled after its
        // scheduled time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(future.isCancelled)
    }

    @Test
    fun completableResume() {
        val calls = ArrayList<Any>()
        val downstream = object : CompletionObserver {
            override fun onError(th: Throwable) { calls.add(th) }
            override fun forwardComplete() { calls.add("complete") }
            override fun handleEvent(disposable: Disposable) {}
        }
        val slot = DisposableSlot()
        val observer = MultiRoleHandler(0, downstream, slot, ResumeObserver(null))
        val upstream = object : Disposable {}
        // handleEvent stores the upstream disposable in the slot.
        observer.handleEvent(upstream)
        assertSame(upstream, slot.get())
        // With a resume observer present, the error is swallowed. Downstream sees completion
        // instead, and the slot is set to the disposed marker.
        observer.onError(RuntimeException())
        assertEquals(listOf("complete"), calls)
        assertSame(DisposedMarker.INSTANCE, slot.get())
        // Without a resume observer, the error reaches downstream as a CombinedException.
        MultiRoleHandler(0, downstream, slot, null).onError(RuntimeException())
        assertTrue(calls[1] is errors.CombinedException)
    }

    @Test
    fun copyProvider() {
        val client = app.inject.ProvidedClient()
        val settings = app.inject.ProvidedSettings()
        // The copy has kind 15 and holds the provided client and settings. It keeps three nulls in
        // context where the style builder was.
        val copy = MultiRoleHandler(0, app.inject.Provider { client }, app.channel.handlers.StyleBuilder(25), app.inject.Provider { settings }).copy()
        assertEquals(listOf(15, client, listOf(null, null, null), settings), listOf(copy.kind, copy.payload, copy.context, copy.state))
    }
}
