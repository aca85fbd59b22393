/*
 * Serves as one handler class for many unrelated jobs, and the role is picked by kind when an
 * instance is built. Each secondary constructor fills payload, context and state with the objects
 * its role needs. Each method then casts those three fields to the types its role expects, so
 * calling a method on an instance built for another role fails with ClassCastException. The roles
 * include a tree of kind-8 handlers over TreeNode values, widget measuring, WebSocket handshake
 * building, key event dispatch, event-channel calls, recorder and encoder callbacks, camera
 * surface output wiring, a line reader with lookahead, and template filling. Most methods only
 * read their role's fields. The ones that rewrite state (buildOutputs, runNextTask, hasNextLine,
 * nextLine) keep their own results there between calls.
 */
package app.dispatch2

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.InputType
import android.text.Selection
import android.util.Log
import android.view.KeyEvent
import android.view.Surface
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.lifecycle.W_2
import androidx.lifecycle.Z_2
import androidx.lifecycle.b0_2
import androidx.lifecycle.c0_2
import app.animation.TaggedRunnable
import app.apisettings.ApiSettings
import app.async.ResultExecutors
import app.audio.AudioFormat
import app.audio.AudioProcessor
import app.audio.SonicProcessor
import app.audioprocessing.AudioTrackSink
import app.audioprocessing.SilenceSkipper
import app.audioprocessing.StreamEventCallback
import app.background.QueuedTask
import app.bridge.ChannelBridge
import app.bridge.MultiTypeHandler
import app.camera.CameraHandle
import app.channel.handlers.DispatchHandler
import app.channel.handlers.StyleBuilder
import app.channels.BinaryMessageHandler
import app.channels.EventChannel
import app.channels.IncomingEventSink
import app.channels.StandardCodec
import app.channels.StreamHandler
import app.checks.Assertions
import app.common.CommonHelpers
import app.completable.ResumeObserver
import com.google.common.util.concurrent.ListenableFuture
import app.constraints.Widget
import app.constraints.WidgetContainer
import app.database.CompoundWrite
import app.database.Path
import app.database.TreeVisitor
import app.database.WriteStore
import app.dispatch.CancelledOperationException
import camcore.CameraExecutors
import app.dispatch.InputInfo
import app.disposables.Disposable
import app.disposal.DisposedMarker
import app.embedding.EmbeddedView
import app.embedding.KeyChannelResponder
import app.embedding.KeyEventTarget
import app.embedding.KeyResponder
import app.embedding.MapTask
import app.embedding.PendingKeyResponse
import app.embedding.SmallArrayMap
import app.embedding.TreeVisitAction
import app.encoder.EncodedData
import app.encoder.EncoderCallback
import app.encoder.EncoderException
import app.errors.CompositeException
import app.extractor.TrackIdGenerator
import app.extras.CreationExtras
import app.extras.MutableCreationExtras
import app.futures.Completer
import app.futures.Resolver
import app.futureutils.FutureChains
import app.futureutils.ResultCallback
import app.inject.CopyProvider
import app.inject.ProvidedClient
import app.inject.ProvidedSettings
import app.inject.Provider
import app.keys.ViewModelKey
import app.logging.Logger
import app.loudness.CodecUpdateListener
import app.measure.ApiCallListener
import app.measure.MeasurementService
import app.measure.RequestListener
import app.measure.UploadHandler
import app.measurers.Measurer
import app.measuring.Measure
import app.media.Format
import app.media.FormatBuilder
import app.media.MimeTypeUtil
import app.messaging.BinaryMessenger
import app.messaging.BinaryReply
import app.operators.DisposableSlot
import app.output.OutConfig
import app.platform.MultiHandler
import app.processing.OutputSurfaceFunction
import app.processing.ProcessingInput
import app.processing.SurfaceEdge
import app.processing.SurfaceProcessor
import app.query.NeighborLookup
import app.reactive.CompletionObserver
import app.recorder.EncoderTask
import app.recorder.Recorder
import app.recorder.RecordingRecord
import app.reorder.ReorderingQueue
import app.runnables.TaggedTask
import app.samples.SampleConsumer
import app.scheduling.HandlerFuture
import app.snapshot.ChildKey
import app.snapshot.Index
import app.snapshot.NamedNode
import app.snapshot.Node
import app.strings.StringConcat
import app.tasks.ChannelClient
import app.tasks.ResponseCallback
import app.tasks.RunnableDispatch
import app.telemetry.TelemetryClient
import app.telemetrydata.MethodInvocation
import app.telemetrydata.TelemetryData
import app.telemetrydata.TelemetryOptions
import app.text.TextJoin
import app.trackoutput.ExtractorOutput
import app.trackoutput.TrackOutput
import app.transform.Preconditions
import app.transform.TransformUtils
import app.tree.Checks
import app.tree.TreeNode
import app.websocket.HandshakeException
import com.google.android.gms.internal.ads.Sc
import com.google.android.gms.internal.measurement.D1_2
import com.google.android.gms.internal.measurement.h2_2
import io.flutter.embedding.engine.FlutterJNI
import java.io.BufferedReader
import java.io.IOException
import java.io.Serializable
import java.net.URI
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

// The meaning of payload, context and state depends on kind.
class MultiRoleHandler(
    @JvmField val kind: Int,
    @JvmField var payload: Any?,
    @JvmField var context: Any?,
    @JvmField var state: Any?,
) :
    ResultCallback,
    CompletionObserver,
    NeighborLookup,
    Resolver,
    BinaryMessageHandler,
    CopyProvider,
    RequestListener,
    EncoderCallback {

    /**
     * Arguments are swapped on the way in: the second argument becomes context and the third
     * becomes payload, while state stays null.
     */
    constructor(kind: Int, contextValue: Any?, payloadValue: Any?) : this(kind, payloadValue, contextValue, null)

    /**
     * Maps stateValue to state, payloadValue to payload and contextValue to context, in that
     * order.
     */
    constructor(kind: Int, stateValue: Any?, payloadValue: Any?, contextValue: Any?, flag: Boolean) : this(
        kind,
        payloadValue,
        contextValue,
        stateValue,
    )

    constructor(kind: Int, flag: Boolean) : this(kind, null, null, null)

    /**
     * Upload-listener role (kind 21): payload is the url and context is the list, both read back
     * by onRequestFailed. requireNonNull throws before state is set, so a null handler never gets
     * stored.
     */
    constructor(handler: UploadHandler?, url: String, list: ArrayList<*>) : this(21, url, list, null) {
        Objects.requireNonNull(handler)
        this.state = handler
    }

    /**
     * Telemetry role (kind 20): state starts at -1, and reportApiCall reads that as "never
     * reported", so the first call always logs. Context holds the TelemetryClient, and payload
     * holds the service.
     */
    constructor(context: Context, service: MeasurementService) : this(20, null, null, null) {
        this.state = AtomicLong(-1L)
        val options = TelemetryOptions("measurement:api")
        this.context = TelemetryClient(context, TelemetryClient.API, options, ApiSettings.DEFAULT)
        this.payload = service
    }

    /**
     * View-model role (kind 2): getViewModel reads the store from payload, the factory from
     * context and the creation extras from state.
     */
    constructor(store: c0_2, factory: b0_2, extras: CreationExtras) : this(2, store, factory, extras)

    /**
     * Track role (kind 24): context gets one empty TrackOutput slot per format in the list, and
     * onFormatChanged fills those slots in list order. For example, two formats give an array of
     * size 2.
     */
    constructor(list: List<*>) : this(24, list, arrayOfNulls<TrackOutput>(list.size), null) {
        this.state = ReorderingQueue(SampleConsumer(this, 19))
    }

    /**
     * Clears the container's minimum sizes while the new width and height are set, then restores
     * them. After that, the layout container kept in state is told the pass and laid out again.
     */
    fun remeasure(
        container: WidgetContainer,
        pass: Int,
        width: Int,
        height: Int,
    ) {
        val minWidth: Int = container.minWidth
        val minHeight: Int = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        // A negative saved minimum comes back as 0, so -1 is restored as 0 while 40 stays 40.
        container.minWidth = if (minWidth < 0) 0 else minWidth
        container.minHeight = if (minHeight < 0) 0 else minHeight
        // This cast needs state to hold a WidgetContainer, which the kind-17 constructor puts
        // there.
        val layoutContainer: WidgetContainer = this.state as WidgetContainer
        layoutContainer.pass = pass
        layoutContainer.layout()
    }

    /**
     * Key-dispatch role (kind 3): context is the set of events redispatched to the view tree, and
     * state is the target. The cast to EmbeddedView throws if the target is any other
     * KeyEventTarget.
     */
    constructor(
        target: KeyEventTarget,
    ) : this(3, null, HashSet<Any?>(), target) {
        val view: EmbeddedView = target as EmbeddedView
        // Two responders are created, and handleKeyEvent hands every event to both, so a
        // PendingKeyResponse waits for two answers.
        this.payload =
            arrayOf<KeyResponder>(
                KeyChannelResponder(view.getBinaryMessenger()),
                DispatchHandler(
                    ChannelClient(view.getBinaryMessenger()),
                ),
            )
        // Registers this handler as the delegate of a bridge on the same messenger the responders
        // use.
        ChannelBridge(view.getBinaryMessenger()).delegate =
            this
    }

    /**
     * Audio role (kind 18): the caller's processors are copied first, then a SilenceSkipper and a
     * SonicProcessor are appended at the end. For example, 3 processors give an array of 5, with
     * the skipper at index 3 and sonic at index 4. Context and state also keep direct references
     * to those two.
     */
    constructor(
        processors: Array<AudioProcessor>,
    ) : this(18, null, null, null) {
        val silenceSkipper: SilenceSkipper = SilenceSkipper()
        val sonic: SonicProcessor = SonicProcessor()
        // Sonic starts at neutral speed and pitch of 1.0, with every format NOT_SET, empty buffers
        // and an output sample rate of -1.
        sonic.speed = 1.0f
        sonic.pitch = 1.0f
        val notSet: AudioFormat = AudioFormat.NOT_SET
        sonic.pendingInputAudioFormat = notSet
        sonic.pendingOutputAudioFormat = notSet
        sonic.inputAudioFormat = notSet
        sonic.outputAudioFormat = notSet
        val emptyBuffer: ByteBuffer = AudioProcessor.EMPTY_BUFFER
        sonic.buffer = emptyBuffer
        sonic.shortBuffer = emptyBuffer.asShortBuffer()
        sonic.outputBuffer = emptyBuffer
        sonic.pendingOutputSampleRate = -1
        val allProcessors: Array<AudioProcessor?> =
            arrayOfNulls<AudioProcessor>(processors.size + 2)
        this.payload = allProcessors
        System.arraycopy(processors, 0, allProcessors, 0, processors.size)
        this.context = silenceSkipper
        this.state = sonic
        allProcessors[processors.size] = silenceSkipper
        allProcessors[processors.size + 1] = sonic
    }

    /**
     * Event-channel role (kind 12): the AtomicReference in context holds the active sink, and null
     * in it means no stream is open. onMethodCall reads all three fields.
     */
    constructor(
        channel: EventChannel,
        handler: StreamHandler,
    ) : this(
        12,
        handler,
        AtomicReference<Any?>(null),
        channel,
    )

    /**
     * Role kind 27: payload is a new single-thread executor, context is a Handler bound to the
     * main looper, and state is the service.
     */
    constructor(
        service: io.flutter.plugins.firebase.messaging.a_2,
    ) : this(
        27,
        Executors.newSingleThreadExecutor(),
        Handler(Looper.getMainLooper()),
        service,
    )

    /**
     * Looper.myLooper() is null on a thread without a looper, and the !! then throws. So this
     * constructor must run on a looper thread. Context is set afterwards because the callback
     * needs this.
     */
    constructor(sink: AudioTrackSink) : this(19, Handler(
        Looper.myLooper()!!), null, sink) {
        context = StreamEventCallback(this)
    }

    /**
     * Accessibility role (kind 10): payload keeps the Sc object built for the
     * "flutter/accessibility" name, with a ChannelBridge of tag 15 passed to it. Context keeps the
     * FlutterJNI that both dispatchSemanticsAction methods call.
     */
    constructor(messenger: BinaryMessenger, jni: FlutterJNI) : this(10, null, null, null) {
        val handler = ChannelBridge(this, 15)
        val channel = Sc(messenger, "flutter/accessibility", StandardCodec.INSTANCE, null, 4)
        this.payload = channel
        channel.t(handler)
        this.context = jni
    }

    /**
     * Walks the path from its front key to its end and builds one kind-8 handler per key. Each
     * handler has the key in payload, the previous handler as context (its parent) and the child
     * TreeNode as state. The deepest handler is returned, and an empty path returns this. For a/b,
     * the result holds b, its context holds a, and a's context is this.
     */
    fun buildNodeChain(
        nodePath: Path,
    ): MultiRoleHandler {
        var path: Path = nodePath
        var front: ChildKey? = path.getFront()
        var next: MultiRoleHandler = this
        while (front != null) {
            val treeNode: TreeNode = next.state as TreeNode
            val child: TreeNode =
                if (treeNode.children.containsKey(front)) treeNode.children[front] as TreeNode else TreeNode()
            next =
                MultiRoleHandler(
                    8,
                    front,
                    next,
                    child,
                )
            path = path.popFront()
            front = path.getFront()
        }
        return next
    }

    /**
     * Registers a TaggedTask of tag 5 to run on the direct executor when the completer is
     * cancelled. It then stores the completer in the HandlerFuture's completerRef. The returned
     * string only labels the future, using the Callable's toString.
     */
    override fun attachCancellation(completer: Completer): Any {
        completer.addCancellationListener(
            TaggedTask(
                this,
                5,
            ),
            CameraExecutors.directExecutor(),
        )
        (this.state as HandlerFuture).completerRef.set(completer)
        return "HandlerScheduledFuture-" + (this.context as Callable<*>).toString()
    }

    /**
     * Builds one output SurfaceEdge per OutConfig and keeps them in a new map in state. Only then
     * does it request the input surface from the processor, link each output's consumer and hook
     * up invalidation listeners. The same map is returned.
     */
    fun buildOutputs(
        processingInput: ProcessingInput,
    ): SmallArrayMap<*, *> {
        com.bumptech.glide.c_2.e()
        // A new map replaces state on every call, so edges from an earlier call are no longer
        // reached through state.
        this.state = SmallArrayMap<Any?, Any?>(0)
        val inputEdge: SurfaceEdge = processingInput.inputEdge
        for (outConfig in processingInput.outConfigs) {
            val outputs = this.state as SmallArrayMap<Any?, Any?>
            val cropRect: Rect = outConfig.cropRect
            val transform = Matrix(inputEdge.sensorToBufferTransform)
            val cropRectF = RectF(cropRect)
            val size = outConfig.size
            val outputRectF = RectF(0.0f, 0.0f, size.width.toFloat(), size.height.toFloat())
            val rotationDegrees: Int = outConfig.rotationDegrees
            val mirroring: Boolean = outConfig.mirroring
            // The transform is sensor-to-buffer first, then the mapping of the crop rectangle onto
            // the full output size with rotation and mirroring. postConcat applies the second step
            // after the first.
            transform.postConcat(TransformUtils.getRectToRect(cropRectF, outputRectF, rotationDegrees, mirroring))
            // After the crop size is rotated by rotationDegrees, its aspect ratio must match the
            // output size, or checkArgument throws. For example, a 1280x720 crop at 0 degrees into
            // a 640x360 output passes.
            Preconditions.checkArgument(
                TransformUtils.isAspectRatioMatching(
                    TransformUtils.getRotatedSize(
                        TransformUtils.rectToSize(cropRect),
                        rotationDegrees,
                    ),
                    size,
                ),
            )
            // The output crop covers the whole output buffer, because the crop was already applied
            // through the transform.
            val outputCropRect = Rect(0, 0, size.width, size.height)
            val specBuilder = inputEdge.streamSpec.toBuilder()
            specBuilder.resolution = size
            val streamSpec = specBuilder.build()
            // This is the input rotation minus the output rotation, and it can be negative. For
            // example, 90 - 0 gives 90, while 0 - 90 gives -90.
            val relativeRotation: Int = inputEdge.rotationDegrees - rotationDegrees
            val mirroringChanged: Boolean = inputEdge.mirroring != mirroring
            outputs.put(
                outConfig,
                SurfaceEdge(
                    outConfig.target,
                    outConfig.format,
                    streamSpec,
                    transform,
                    false,
                    outputCropRect,
                    relativeRotation,
                    -1,
                    mirroringChanged,
                ),
            )
        }
        // The surface request is made only after every output edge exists, and then it is handed
        // to the processor in payload.
        val surfaceRequest =
            inputEdge.createSurfaceRequest(
                this.context as CameraHandle,
                true,
            )
        (this.payload as SurfaceProcessor).onInputSurface(surfaceRequest)
        // Each output edge is linked to its consumer, and gets a listener (RunnableDispatch tag 6)
        // that refers back to the input edge and to this entry.
        for (target in (this.state as SmallArrayMap<*, *>).entries) {
            this.linkConsumer(
                inputEdge,
                target,
            )
            (target.value as SurfaceEdge).addOnInvalidatedListener(
                RunnableDispatch(
                    6,
                    this,
                    inputEdge,
                    target,
                ),
            )
        }
        // When the input edge is invalidated, a MapTask of tag 2 runs over the whole output map.
        inputEdge.onInvalidatedListeners.add(
            MapTask(
                this.state as SmallArrayMap<*, *>,
                2,
            ),
        )
        return this.state as SmallArrayMap<*, *>
    }

    /**
     * Only kinds 7, 26 and 29 get dedicated fields. Every other kind gets three separate
     * WeakHashMaps.
     */
    constructor(kind: Int) : this(kind, null, null, null) {
        when (kind) {
            7 -> {
                this.payload = emptyList<Any>()
                this.context = emptyList<Any>()
            }
            // Kind 26 is a task queue: context is the deque of waiting tasks and state is the
            // current task, both used by runNextTask. The executor has 1 core thread, at most 1
            // thread and a 1-second keep-alive, so queued work runs one task at a time.
            26 -> {
                this.context = ArrayDeque<Any>()
                this.state = null
                this.payload =
                    ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
            }
            // Kind 29: payload is the codec set used by removeCodec, and context is the default
            // CodecUpdateListener. State is left null, so removeCodec skips the controller call.
            29 -> {
                val listener = CodecUpdateListener.DEFAULT
                this.payload = HashSet<Any>()
                this.context = listener
            }
            else -> {
                this.payload = WeakHashMap<Any, Any>()
                this.context = WeakHashMap<Any, Any>()
                this.state = WeakHashMap<Any, Any>()
            }
        }
    }

    /**
     * Widget role (kind 17): payload is the child list, context is one Measure reused by every
     * measureChild call, and state is the container that remeasure lays out.
     */
    constructor(container: WidgetContainer) : this(17, ArrayList<Any?>(), Measure(), container)

    /**
     * Clears the list and rebuilds it from scratch. A child is added when either its horizontal or
     * vertical behavior equals 3, so one such child appears once even if both match. The
     * container's dependency graph is then marked for rebuild.
     */
    fun collectMatchParentChildren(container: WidgetContainer) {
        val matchParentChildren = payload as ArrayList<Any?>
        matchParentChildren.clear()
        val childCount = container.children.size
        for (index in 0 until childCount) {
            val child: Widget = container.children[index]
            val behaviors = child.dimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                matchParentChildren.add(child)
            }
        }
        container.dependencyGraph.needsRebuild = true
    }

    /**
     * Fixes parent links upward from this node. An empty node (null value and no children) is
     * removed from its parent, and a non-empty node missing from its parent is added. The walk
     * stops at the root (null context) or at the first level that is already right. For example,
     * clearing the only value under a/b removes b from a, then a from the root if a became empty.
     */
    fun updateParents() {
        val parent = context as MultiRoleHandler?
        if (parent != null) {
            val treeNode = state as TreeNode
            val isEmpty = treeNode.value == null && treeNode.children.isEmpty()
            val parentNode = parent.state as TreeNode
            val key = payload as ChildKey
            val containsKey = parentNode.children.containsKey(key)
            if (isEmpty && containsKey) {
                parentNode.children.remove(key)
                parent.updateParents()
            } else if (!isEmpty && !containsKey) {
                parentNode.children.put(key, treeNode)
                parent.updateParents()
            }
        }
    }

    /**
     * Synchronized, so two threads cannot both pass the time check and log twice. A last report at
     * 1,000,000 ms and a call at 2,900,000 ms differ by 1,900,000, which exceeds 1,800,000, so the
     * call logs. The listener gets the new elapsedRealtime, and state itself is only read here.
     */
    @Synchronized
    fun reportApiCall(statusCode: Int, latencyMillis: Int, startTimeMillis: Long, endTimeMillis: Long) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val lastReport = state as AtomicLong
        // Reports at most once every 30 minutes.
        if (lastReport.get() == -1L || elapsedRealtime - lastReport.get() > 1800000L) {
            val client = context as TelemetryClient
            val invocations = Arrays.asList(
                MethodInvocation(36301, statusCode, 0, startTimeMillis, endTimeMillis, null, null, 0, latencyMillis),
            )
            val result = client.log(TelemetryData(invocations, 0))
            val listener = ApiCallListener(this, elapsedRealtime, 0)
            result.addListener(ResultExecutors.DEFAULT, listener)
        }
    }

    fun buildHandshakeRequest(): ByteArray {
        val uri: URI = payload as URI
        val path: String? = uri.getPath()
        val query: String? = uri.getQuery()
        val target: String = CommonHelpers.newBuilder(path).append(if (query == null) "" else "?" + query).toString()
        val host: String? = uri.getHost()
        val hostHeader: String? =
            if (uri.port != -1) CommonHelpers.newBuilderWith(host, ":").append(uri.port).toString() else host
        // LinkedHashMap keeps insertion order, so the fixed headers come first and the extra
        // headers follow in their map's iteration order.
        val headers: LinkedHashMap<String, String?> = LinkedHashMap<String, String?>()
        headers["Host"] = hostHeader
        headers["Upgrade"] = "websocket"
        headers["Connection"] = "Upgrade"
        headers["Sec-WebSocket-Version"] = "13"
        // The key is taken from context exactly as stored.
        headers["Sec-WebSocket-Key"] = context as String
        val extraHeaders = state as HashMap<String, String?>
        for (key: String in extraHeaders.keys) {
            // Extra headers never override the fixed ones. The check is case-sensitive, though, so
            // an extra "host" key would be sent as a second header.
            if (!headers.containsKey(key)) {
                headers.put(key, extraHeaders[key])
            }
        }
        val builder: StringBuilder =
            CommonHelpers.newBuilder(CommonHelpers.join("GET ", target, " HTTP/1.1\r\n"))
        var headerLines: String = ""
        for (name: String in headers.keys) {
            headerLines = StringConcat.appendAll(
                StringBuilder().append(headerLines).append(name).append(": "),
                headers[name],
                "\r\n",
            )
        }
        val bytes: ByteArray =
            StringConcat.concat(builder.append(headerLines).toString(), "\r\n").toByteArray(Charset.defaultCharset())
        // Returns a new array of the same length that holds the encoded bytes.
        val request = ByteArray(bytes.size)
        System.arraycopy(bytes, 0, request, 0, bytes.size)
        return request
    }

    /**
     * Builds the path by recursing to the root and appending each key on the way back. A root
     * returns its own key as a one-key path, or EMPTY when the key is null. A handler with a
     * parent must have a key, which hardAssert enforces. For example, root → a → b yields a/b.
     */
    fun toPath(
    ): Path {
        val key: ChildKey? = payload as ChildKey?
        val parent: MultiRoleHandler? = context as MultiRoleHandler?
        if (parent != null) {
            Checks.hardAssert(
                key != null,
            )
            return parent.toPath().child(key)
        }
        return if (key != null) {
            Path(key)
        } else {
            Path.EMPTY
        }
    }

    /**
     * Returns the cached model under key when it is an instance of modelClass. For factories that
     * are W_2 with a non-null d, T_2.a is first called on the model with e and d. Otherwise it
     * creates a new model with the extras from state plus VIEW_MODEL_KEY set to key, and stores it
     * under key.
     */
    fun getViewModel(modelClass: kotlin.jvm.internal.ClassReference, key: String): Z_2 {
        val store = payload as c0_2
        val viewModels = store.a
        val viewModel: Z_2? = viewModels[key]
        val isInstance = modelClass.isInstance(viewModel)
        val factory = context as b0_2
        if (isInstance) {
            if (factory is W_2) {
                val model = viewModel!!
                val lifecycle = factory.d
                if (lifecycle != null) {
                    val registry = factory.e!!
                    androidx.lifecycle.T_2.a(model, registry, lifecycle)
                }
            }
            return viewModel as Z_2
        }
        val extras: CreationExtras = MutableCreationExtras(state as CreationExtras)
        extras.map.put(ViewModelKey.VIEW_MODEL_KEY, key)
        // If the factory does not implement the two-argument create, the call throws
        // AbstractMethodError. The code then tries the form with the converted class, and finally
        // the form without extras.
        val created: Z_2 = try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(android.support.v4.media.session.b_2.m(modelClass), extras)
            } catch (e2: AbstractMethodError) {
                factory.create(android.support.v4.media.session.b_2.m(modelClass))
            }
        }
        // A different model already stored under the same key is replaced and then cleared.
        val previous = viewModels.put(key, created)
        previous?.`clear$lifecycle_viewmodel_release`()
        return created
    }

    /**
     * Builds a new kind-15 handler that holds a fresh client from the provider in payload, a newly
     * built style and settings from the other provider.
     */
    override fun copy(): MultiRoleHandler {
        val client =
            (this.payload as Provider).get() as ProvidedClient
        val style =
            (this.context as StyleBuilder).build()
        val settings =
            (this.state as Provider).get() as ProvidedSettings
        return MultiRoleHandler(15, client, style, settings)
    }

    fun dispatchSemanticsAction(nodeId: Int, action: io.flutter.view.d_2) {
        (context as FlutterJNI).dispatchSemanticsAction(nodeId, action)
    }

    /**
     * Completes the completer in payload with null.
     */
    override fun cancelStream() {
        (this.payload as Completer).set(null)
    }

    /**
     * Until the muxer exists, video is held back. Frames are dropped while stopping, non-keyframes
     * are dropped, and the newest keyframe is cached. The muxer starts as soon as a keyframe
     * arrives and audio is disabled or not pending. Once the muxer exists, each frame is written
     * and then closed.
     */
    override fun onVideoFrame(data: EncodedData) {
        val recorder: Recorder = this.state as Recorder
        val muxer = recorder.muxer
        val recording = this.context as RecordingRecord
        if (muxer == null) {
            if (recorder.stopping) {
                Logger.debug("Recorder", "Drop video data since recording is stopping.")
                data.close()
                return
            }
            val cachedKeyframe = recorder.pendingKeyframe
            var replaced: Boolean
            // Only the newest keyframe is kept. The older one is closed before the new frame is
            // looked at, so it is dropped whether or not the new frame is a keyframe.
            if (cachedKeyframe != null) {
                cachedKeyframe.close()
                recorder.pendingKeyframe = null
                replaced = true
            } else {
                replaced = false
            }
            if (!data.isKeyFrame()) {
                if (replaced) {
                    Logger.debug("Recorder", "Dropped cached keyframe since we have new video data and have not yet received audio data.")
                }
                Logger.debug("Recorder", "Dropped video data since muxer has not yet started and data is not a keyframe.")
                val encoder = recorder.videoEncoder
                // When a non-keyframe is dropped, an EncoderTask of tag 4 is sent to the video
                // encoder's executor.
                encoder.executor.execute(EncoderTask(encoder, 4))
                data.close()
                return
            }
            // The keyframe is cached before the muxer starts, so startMuxer finds it in
            // pendingKeyframe.
            recorder.pendingKeyframe = data
            if (!recorder.isAudioEnabled() || !recorder.audioState.isPending()) {
                Logger.debug("Recorder", "Received video keyframe. Starting muxer...")
                recorder.startMuxer(recording)
                return
            } else {
                if (replaced) {
                    Logger.debug("Recorder", "Replaced cached video keyframe with newer keyframe.")
                    return
                }
                Logger.debug("Recorder", "Cached video keyframe while we wait for first audio sample before starting muxer.")
                return
            }
        } else {
            // Data is closed on both paths. If writing fails, a failure from close is attached as
            // suppressed to the first error, which is then rethrown.
            try {
                recorder.writeVideoData(data, recording)
            } catch (th: Throwable) {
                try {
                    data.close()
                } catch (th2: Throwable) {
                    th.addSuppressed(th2)
                }
                throw th
            }
            data.close()
        }
    }

    fun dispatchSemanticsActionWithArgs(nodeId: Int, action: io.flutter.view.d_2, args: Serializable?) {
        (context as FlutterJNI).dispatchSemanticsAction(nodeId, action, args)
    }

    /**
     * If reading the fallback from state throws, that error and th are combined in a
     * CompositeException (the new error first) and sent to the observer. Otherwise the slot in
     * context is set to the disposed marker and the observer is completed, so th itself is not
     * forwarded.
     */
    override fun onError(th: Throwable) {
        val observer = payload as CompletionObserver
        try {
            val fallback = (state as ResumeObserver).fallback
        } catch (th2: Throwable) {
            D1_2.H(th2)
            observer.onError(
                CompositeException(th2, th),
            )
            return
        }
        try {
            val disposed = DisposedMarker.INSTANCE
            (
                this.context as DisposableSlot
            ).replace(disposed)
            observer.forwardComplete()
            return
        } catch (e: NullPointerException) {
            throw e
        } catch (th2: Throwable) {
            D1_2.H(th2)
            h2_2.o(th2)
            val nullPointerException: NullPointerException =
                NullPointerException("Actually not, but can't pass out an exception otherwise...")
            nullPointerException.initCause(th2)
            throw nullPointerException
        }
    }

    /**
     * The cast throws if the result is not a Surface. The future in payload is then chained into
     * the completer in context.
     */
    override fun onSuccess(result: Any?) {
        val surface = result as Surface
        FutureChains.propagate(
            this.payload as ListenableFuture<*>,
            this.context as Completer,
        )
    }

    /**
     * Visits nodes depth-first, parent before children. Children are copied into an array first,
     * so a visitor that changes the children map does not break the loop. Each child is wrapped in
     * a new kind-8 handler with this as its parent and visited with includeSelf set to true.
     */
    fun notifyChildren(
        action: TreeVisitAction,
        includeSelf: Boolean,
    ) {
        if (includeSelf) {
            (action.visitor as TreeVisitor).visit(
                this,
                action.argument,
            )
        }
        val entries =
            (this.state as TreeNode).children.entries.toTypedArray()
        for (index in entries.indices) {
            val entry = entries[index]
            MultiRoleHandler(
                8,
                entry.key,
                this,
                entry.value,
            ).notifyChildren(action, true)
        }
    }

    /**
     * An event found in the redispatch set is removed and answered with false, so it goes on
     * through the view tree. Any other event goes to every responder, and each gets its own
     * ResponseCallback while they all share one PendingKeyResponse that counts the replies. True
     * is returned before the responders answer. With no responders, the fallback runs at once.
     */
    fun handleKeyEvent(keyEvent: KeyEvent): Boolean {
        if ((context as HashSet<Any?>).remove(keyEvent)) {
            // This is a key event that was previously redispatched to the view hierarchy.
            return false
        }

        val responders = payload as Array<KeyResponder>
        if (responders.isNotEmpty()) {
            val pending: PendingKeyResponse =
                PendingKeyResponse()
            pending.manager = this
            pending.remaining = responders.size
            pending.handled = false
            pending.event =
                keyEvent
            for (responder in responders) {
                val callback: ResponseCallback = ResponseCallback()
                callback.response = pending
                callback.called = false
                responder.handleEvent(
                    keyEvent,
                    callback,
                )
            }
        } else {
            handleKeyEventFallback(keyEvent)
        }

        return true
    }

    /**
     * Releases the processor in payload, then hands a TaggedRunnable of tag 22 to c_2.E.
     */
    fun release() {
        (payload as SurfaceProcessor).release()
        com.bumptech.glide.c_2.E(TaggedRunnable(this, 22))
    }

    /**
     * The controller is told only when the codec was really in the set, and only if state holds a
     * controller.
     */
    fun removeCodec(mediaCodec: MediaCodec) {
        if ((
                    payload as HashSet<Any?>
                ).remove(mediaCodec)
        ) {
            val controller = state as LoudnessCodecController?
            if (controller != null) {
                controller.removeMediaCodec(mediaCodec)
            }
        }
    }

    /**
     * Uses the server snapshot from state, or the one from context when state is null. If the
     * writes at the source path form a complete node, that node's children are the candidates.
     * Otherwise the writes are applied over the server snapshot, and with no snapshot the result
     * is null.
     */
    override fun findNearest(
        index: Index,
        target: NamedNode,
        reverse: Boolean,
    ): NamedNode? {
        var serverSnap: Node? = state as Node?
        if (serverSnap == null) {
            serverSnap =
                (
                    context as MultiHandler
                ).getServerSnap()
        }
        val source = payload as MultiHandler
        val writes: CompoundWrite =
            ((source.second as WriteStore).writes as CompoundWrite).childWrites(source.first as Path)
        var candidates: Iterable<*>? = writes.completeNode(Path.EMPTY)
        var nearest: NamedNode? = null
        if (candidates == null) {
            if (serverSnap == null) {
                return nearest
            }
            candidates = writes.apply(serverSnap)
        }
        // Keeps the candidate closest to target on the chosen side, and target itself is excluded.
        // For example, with integer order, target 5 and candidates 3, 6 and 8, the forward search
        // picks 6 and the reverse search picks 3.
        for (candidate in candidates as Iterable<NamedNode>) {
            if ((if (reverse) index.compare(target, candidate) else index.compare(candidate, target)) > 0 &&
                (nearest == null ||
                    (if (reverse) index.compare(nearest, candidate) else index.compare(candidate, nearest)) < 0)
            ) {
                nearest = candidate
            }
        }
        return nearest
    }

    /**
     * Takes the head of the deque as the current task in state and runs it on the single-thread
     * executor. An empty deque leaves state null and runs nothing.
     */
    fun runNextTask() {
        val task =
            (context as ArrayDeque<*>).poll() as QueuedTask?
        state = task
        task?.executeOnExecutor(payload as ThreadPoolExecutor)
    }

    /**
     * Payload holds identifiers.size + 1 text pieces, context holds one code per slot, and state
     * holds one format string per slot. Each slot appends its piece, then a value: code 1 appends
     * javaNowString as is, and codes 2, 3 and 4 format their argument with Locale.US. Any other
     * code appends nothing. For example, pieces [a, b, c], codes [1, 3], format "%02d" for slot 1
     * and hour 7 give "a" + now + "b07c".
     */
    fun fillTemplate(
        javaNowString: String?,
        previousLookupMillis: Long,
        hourOfDay: Int,
        dayOfYear: Long,
    ): String {
        val sb = StringBuilder()
        val identifiers = context as ArrayList<Int>
        var index = 0
        while (index < identifiers.size) {
            sb.append((payload as ArrayList<String>)[index])
            if (identifiers[index] == 1) {
                sb.append(javaNowString)
            } else {
                val intValue = identifiers[index]
                val formats = state as ArrayList<String>
                if (intValue == 2) {
                    sb.append(
                        String.format(
                            Locale.US, formats[index],
                            previousLookupMillis,
                        )
                    )
                } else if (identifiers[index] == 3) {
                    sb.append(String.format(Locale.US, formats[index], hourOfDay))
                } else if (identifiers[index] == 4) {
                    sb.append(String.format(Locale.US, formats[index], dayOfYear))
                }
            }
            index++
        }
        // The last piece follows the last slot, so payload must have one more entry than context.
        sb.append((payload as ArrayList<String>)[identifiers.size])
        return sb.toString()
    }

    /**
     * A cancellation becomes a CancelledOperationException with the message "<state> cancelled."
     * and the original as cause. checkState requires setException to return true. Any other
     * failure completes the completer with null.
     */
    override fun onFailure(th: Throwable) {
        val isCancelled = th is CancellationException
        val completer = context as Completer
        if (isCancelled) {
            Preconditions.checkState(
                null,
                completer.setException(
                    CancelledOperationException(
                        StringConcat.appendAll(StringBuilder(), state as String, " cancelled."),
                        th,
                    ),
                ),
            )
        } else {
            completer.set(null)
        }
    }

    /**
     * Calls the handler with true, the status code, the error and the body, plus the url and the
     * list stored at construction, not the arguments url and headers.
     */
    override fun onRequestFailed(
        url: String,
        code: Int,
        error: IOException?,
        body: ByteArray?,
        headers: MutableMap<Any?, Any?>?,
    ) {
        val list = context as ArrayList<*>
        (state as UploadHandler).onUploadResult(
            true,
            code,
            error,
            body,
            payload as String,
            list,
        )
    }

    override fun setCallback(callback: com.unity3d.ads.adplayer.b_2) {
        (state as Recorder).callback = callback
    }

    override fun onEncodeError(error: EncoderException) {
        (payload as Completer).setException(error)
    }

    /**
     * Builds the consumer's input info from the input resolution and the target's crop, rotation
     * and mirroring. The camera is passed only when the input edge has a camera transform. Linking
     * a second time makes checkState throw. The flag is set before the surface future resolves, so
     * a second call is refused at once.
     */
    fun linkConsumer(
        inputEdge: SurfaceEdge,
        target: Map.Entry<*, *>,
    ) {
        val outputEdge = target.value as SurfaceEdge
        val resolution = inputEdge.streamSpec.resolution
        val cropRect: Rect = (target.key as OutConfig).cropRect
        val camera: CameraHandle? =
            if (inputEdge.hasCameraTransform) context as CameraHandle else null
        val rotationDegrees: Int = (target.key as OutConfig).rotationDegrees
        val mirroring: Boolean = (target.key as OutConfig).mirroring
        val inputInfo: InputInfo =
            InputInfo(
                resolution,
                cropRect,
                camera,
                rotationDegrees,
                mirroring,
            )
        val format: Int = (target.key as OutConfig).format
        com.bumptech.glide.c_2.e()
        outputEdge.checkNotClosed()
        Preconditions.checkState(
            "Consumer can only be linked once.",
            !outputEdge.consumerLinked,
        )
        outputEdge.consumerLinked = true
        val settableSurface = outputEdge.settableSurface
        // When the output surface future resolves, OutputSurfaceFunction runs on the camera
        // executor, and a MultiTypeHandler of tag 8 receives the result there.
        FutureChains.addCallback(
            FutureChains.transformAsync(
                settableSurface.getSurface(),
                OutputSurfaceFunction(
                    outputEdge,
                    settableSurface,
                    format,
                    inputInfo,
                    null
                ),
                CameraExecutors.executor(),
            ),
            MultiTypeHandler(8, this, outputEdge, false),
            CameraExecutors.executor(),
        )
    }

    /**
     * Opens one track of type 3 per format, each with a new id, and stores it in the matching slot
     * of context. The MIME type must be application/cea-608 or cea-708, or checkArgument throws.
     * The label is the format's id, or the generator's formatId when the id is null. Only the
     * listed fields are copied into the new format.
     */
    fun onFormatChanged(
        output: ExtractorOutput,
        idGenerator: TrackIdGenerator,
    ) {
        var index = 0
        while (true) {
            val trackOutputs = context as Array<TrackOutput?>
            if (index >= trackOutputs.size) {
                return
            }
            idGenerator.generateNewId()
            idGenerator.checkInitialized()
            val trackOutput: TrackOutput = output.track(idGenerator.trackId, 3)
            val format: Format = (payload as List<*>)[index] as Format
            val mimeType: String? = format.sampleMimeType
            val isCaption: Boolean =
                "application/cea-608" == mimeType || "application/cea-708" == mimeType
            Assertions.checkArgument(
                "Invalid closed caption MIME type provided: $mimeType",
                isCaption,
            )
            var label: String? = format.id
            if (label == null) {
                idGenerator.checkInitialized()
                label = idGenerator.formatId
            }
            val builder = FormatBuilder(0)
            builder.id = label
            builder.sampleMimeType = MimeTypeUtil.normalize(mimeType)
            builder.selectionFlags = format.selectionFlags
            builder.language = format.language
            builder.accessibilityChannel = format.accessibilityChannel
            builder.initializationData = format.initializationData
            CommonHelpers.emitFormat(
                builder,
                trackOutput,
            )
            trackOutputs[index] = trackOutput
            index++
        }
    }

    /**
     * State serves as a one-line lookahead, so repeated calls return true without reading more.
     * Lines waiting in the deque come first, then reader lines. Each reader line is trimmed of
     * characters up to and including space, and blank lines are skipped. At end of input state is
     * null and the result is false.
     */
    @Throws(IOException::class)
    fun hasNextLine(): Boolean {
        if (state != null) {
            return true
        }
        val pendingLines = context as ArrayDeque<String>
        if (!pendingLines.isEmpty()) {
            state = pendingLines.poll()
            return true
        }
        var line: String
        do {
            val rawLine: String? = (payload as BufferedReader).readLine()
            state = rawLine
            if (rawLine == null) {
                return false
            }
            line = rawLine.trim { it <= ' ' }
            state = line
        } while (line.isEmpty())
        return true
    }

    /**
     * Fills the shared Measure from the widget, runs the measurer and copies the results back. If
     * a behavior is 3, the widget's ratio is above 0 and the resolved default for that axis is 4,
     * that behavior is sent as 1 instead. hasBaseline is finally set from baselineDistance > 0,
     * which overrides the measured flag. The strategy is reset to 0 afterwards.
     */
    fun measureChild(
        strategy: Int,
        widget: Widget,
        measurer: Measurer,
    ): Boolean {
        val behaviors = widget.dimensionBehaviors
        val horizontalBehavior = behaviors[0]
        val measure: Measure = context as Measure
        measure.horizontalBehavior = horizontalBehavior
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = strategy
        val horizontalMatch = measure.horizontalBehavior == 3
        val verticalMatch = measure.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f
        val resolvedDefaults = widget.resolvedMatchConstraintDefault
        if (horizontalUseRatio && resolvedDefaults[0] == 4) {
            measure.horizontalBehavior = 1
        }
        if (verticalUseRatio && resolvedDefaults[1] == 4) {
            measure.verticalBehavior = 1
        }
        measurer.measure(widget, measure)
        widget.setWidth(measure.measuredWidth)
        widget.setHeight(measure.measuredHeight)
        widget.hasBaseline = measure.measuredHasBaseline
        widget.baselineDistance = measure.measuredBaseline
        widget.hasBaseline = widget.baselineDistance > 0
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    /**
     * Consumes the lookahead that hasNextLine left in state. Clearing state makes the next call
     * read further.
     */
    @Throws(IOException::class)
    fun nextLine(): String {
        if (!hasNextLine()) {
            throw NoSuchElementException()
        } else {
            val line: String = state as String
            state = null
            return line
        }
    }

    /**
     * Does nothing when state has no target. Otherwise it tries the text input connection, and an
     * event that stays unhandled is sent to the root view.
     */
    fun handleKeyEventFallback(keyEvent: KeyEvent) {
        val target =
            state as KeyEventTarget?
        if (target != null) {
            val inputPlugin: io.flutter.plugin.editing.i_2 = (target as EmbeddedView).textInputPlugin
            val acceptingText = inputPlugin.b.isAcceptingText
            var handled = false
            if (acceptingText) {
                val connection: InputConnection? = inputPlugin.j
                if (connection != null) {
                    // Only b_2 connections get this key handling on ACTION_DOWN. Other connection
                    // types get the raw event through sendKeyEvent.
                    if (connection is io.flutter.plugin.editing.b_2) {
                        if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                            // The arrow keys pass a direction flag and the shift state to d
                            // (left/right) or e (up/down), and those calls decide whether the key
                            // counts as handled.
                            if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                handled = connection.d(
                                    true,
                                    keyEvent.isShiftPressed,
                                )
                            } else if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                handled = connection.d(
                                    false,
                                    keyEvent.isShiftPressed,
                                )
                            } else if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                handled = connection.e(
                                    true,
                                    keyEvent.isShiftPressed,
                                )
                            } else if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                handled = connection.e(
                                    false,
                                    keyEvent.isShiftPressed,
                                )
                            } else {
                                val isEnter = keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || keyEvent.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                                val editorInfo =
                                    connection.e
                                // Enter triggers the editor action only in single-line fields.
                                if (isEnter && (editorInfo.inputType and InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
                                    connection.performEditorAction(
                                        editorInfo.imeOptions and EditorInfo.IME_MASK_ACTION,
                                    )
                                    handled = true
                                } else {
                                    val editable =
                                        connection.d
                                    val selectionStart = Selection.getSelectionStart(editable)
                                    val selectionEnd = Selection.getSelectionEnd(editable)
                                    val unicodeChar = keyEvent.unicodeChar
                                    // The selection must be valid and the key must give a non-zero
                                    // Unicode character. For example, with selection 2..5 and 'x',
                                    // the code deletes 2..5, inserts x at 2 and puts the caret at
                                    // 3, all inside one batch edit.
                                    if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
                                        val min = Math.min(selectionStart, selectionEnd)
                                        val max = Math.max(selectionStart, selectionEnd)
                                        connection.beginBatchEdit()
                                        if (min != max) {
                                            editable.delete(min, max)
                                        }
                                        editable.insert(min, unicodeChar.toChar().toString())
                                        connection.setSelection(min + 1, min + 1)
                                        connection.endBatchEdit()
                                        handled = true
                                    }
                                }
                            }
                        }
                    } else {
                        handled = connection.sendKeyEvent(keyEvent)
                    }
                }
            }
            // The event is added to the set before dispatch, so handleKeyEvent can spot it when it
            // comes back and remove it. If it is still in the set after dispatch, it never came
            // back, and a warning is logged.
            if (!handled) {
                val redispatched =
                    context as HashSet<Any?>
                redispatched.add(keyEvent)
                (target as EmbeddedView).rootView.dispatchKeyEvent(keyEvent)
                if (
                    redispatched.remove(keyEvent)
                ) {
                    Log.w(
                        "KeyboardManager",
                        "A redispatched key event was consumed before reaching KeyboardManager",
                    )
                }
            }
        }
    }

    /**
     * Decodes the call with the channel's codec. "listen" opens a stream, "cancel" closes the
     * active one, and any other method gets a null reply.
     */
    override fun onMethodCall(
        byteBuffer: ByteBuffer?,
        reply: BinaryReply,
    ) {
        val channel = this.state as EventChannel
        val call = channel.codec.decodeMethodCall(
            byteBuffer,
        )
        val method = call.method
        val isListen: Boolean = method == "listen"
        val activeSink: AtomicReference<Any?> =
            this.context as AtomicReference<Any?>
        val name: String = channel.name
        val codec = channel.codec
        val handler: StreamHandler = payload as StreamHandler
        val arguments: Any? = call.arguments
        if (isListen) {
            val sink: IncomingEventSink = IncomingEventSink(
                this,
            )
            // A listen while a stream is open first cancels the old stream with null arguments, so
            // only one sink is active. A failure there is logged and does not stop the new listen.
            if (activeSink.getAndSet(sink) != null) {
                try {
                    handler.onCancel(
                        null,
                    )
                } catch (e2: RuntimeException) {
                    Log.e(
                        "EventChannel#" + name,
                        "Failed to close existing event stream",
                        e2,
                    )
                }
            }
            try {
                handler.onListen(arguments, sink)
                reply.reply(
                    codec.encodeSuccessEnvelope(
                        null,
                    ),
                )
                return
            } catch (e3: RuntimeException) {
                // If onListen throws, the sink is cleared so a later cancel reports no active
                // stream, and an error envelope is sent with the exception message.
                activeSink.set(
                    null,
                )
                Log.e(
                    "EventChannel#" + name,
                    "Failed to open event stream",
                    e3,
                )
                reply.reply(
                    codec.encodeErrorEnvelope(
                        null,
                        "error",
                        e3.message,
                    ),
                )
                return
            }
        }
        if (method != "cancel") {
            reply.reply(
                null,
            )
        } else if (activeSink.getAndSet(
                null,
            ) != null
        ) {
            try {
                handler.onCancel(
                    arguments,
                )
                reply.reply(
                    codec.encodeSuccessEnvelope(
                        null,
                    ),
                )
                return
            } catch (e4: RuntimeException) {
                Log.e(
                    "EventChannel#" + name,
                    "Failed to close event stream",
                    e4,
                )
                reply.reply(
                    codec.encodeErrorEnvelope(
                        null,
                        "error",
                        e4.message,
                    ),
                )
                return
            }
        } else {
            reply.reply(
                codec.encodeErrorEnvelope(
                    null,
                    "error",
                    "No active stream to cancel",
                ),
            )
        }
    }

    override fun forwardComplete() {
        (payload as CompletionObserver).forwardComplete()
    }

    override fun handleEvent(disposable: Disposable) {
        (context as DisposableSlot).replace(disposable)
    }

    /**
     * For kind 8, the text is the key (or "<anon>" when it is null), then a newline and the node's
     * tree indented with a tab. Other kinds use the default toString.
     */
    override fun toString(): String {
        when (kind) {
            8 -> {
                val key = payload as ChildKey?
                return com.google.android.gms.internal.play_billing.c0_2.o("", if (key == null) "<anon>" else key.key, "\n")
                    .append((state as TreeNode).toString("\t")).toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        @JvmField
        var instance: MultiRoleHandler? = null

        /**
         * Values are compared exactly under lowercase keys, so the map must hold lowercased names
         * and values. For example, an upgrade value of "WebSocket" fails.
         */
        @JvmStatic
        fun checkHandshakeHeaders(map: HashMap<*, *>) {
            if ("websocket" != map.get("upgrade")) {
                throw HandshakeException("connection failed: missing header field in server handshake: Upgrade")
            }
            if ("upgrade" != map.get("connection")) {
                throw HandshakeException("connection failed: missing header field in server handshake: Connection")
            }
        }

        /**
         * Reads the three characters at indexes 9 to 11, which is the code in a line such as
         * "HTTP/1.1 101 Switching Protocols". A line shorter than 12 characters throws
         * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. Codes 407
         * and 404 get their own messages, and any other code but 101 fails with the code in the
         * message.
         */
        @JvmStatic
        fun checkStatusLine(statusLine: String) {
            val statusCode = Integer.parseInt(statusLine.substring(9, 12))
            if (statusCode == 407) {
                throw HandshakeException("connection failed: proxy authentication not supported")
            }
            if (statusCode == 404) {
                throw HandshakeException("connection failed: 404 not found")
            }
            if (statusCode != 101) {
                throw HandshakeException(TextJoin.joinNumber(statusCode, "connection failed: unknown status code "))
            }
        }
    }
}
