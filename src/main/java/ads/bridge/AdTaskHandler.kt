/*
 * Packs many unrelated helpers into one class. The `kind` field, fixed by the constructor, decides
 * what the five untyped slots (target, payload, extra, queue, state) hold. Those helpers are:
 * ad-load success and failure callbacks, signal generation, timed subtitle cues, a camera capture
 * pipeline, RecyclerView update-op bookkeeping, a persisted topic queue, an HTTP request builder,
 * a camera repository, a binder-backed signal client, a WebView session service and small value
 * builders. Every method reads its data back by casting the slots to the types its constructor
 * stored, so a method only works on an instance built by the matching constructor. The callbacks
 * a, o and finish choose a branch by kind. The ad branches lock on the loader object held in
 * state, so a load success and a load failure for the same loader run one after the other, never
 * interleaved.
 */
package ads.bridge

import adapter.UpdateOp

import adclient.AdErrorInfo
import adclient.AdFlags
import adclient.CaptureNode
import adclient.MuteReason
import adclient.MuteReasonStub
import adclient.MuteReasonWrapper

import adlog.AdLog

import adsinternal.AdCallbacks
import adsinternal.AdServices
import adsinternal.FlagsLoader

import adutil.AdLogger
import adutil.VersionInfo

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.os.DeadObjectException
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.util.Range
import android.util.Size
import android.view.View
import android.webkit.WebView

import androidx.recyclerview.widget.RecyclerView

import audio.AudioSettings

import audiospec.AudioSpec

import binder.BaseProxy

import bitmapops.BitmapOp

import camcore.CameraExecutors
import camcore.CameraUnavailableException
import camcore.DynamicRange
import camcore.FixedSurface
import camcore.InitException
import camcore.InputInfo
import camcore.MetadataReader
import camcore.ReaderCallback
import camcore.SafeImageReader

import camimpl.CameraInternal
import camimpl.CaptureCallback
import camimpl.CaptureConfig
import camimpl.CaptureConfigBuilder
import camimpl.ConfigNames
import camimpl.DeferredSurface
import camimpl.ImageReaderProxy
import camimpl.InputConfig
import camimpl.OutputConfig
import camimpl.UseCaseConfig

import capture.CloseListener
import capture.InputEdge
import capture.NodeCallback
import capture.NodeListener
import capture.OutputEdge
import capture.ProcessingNode

import checks.Checks

import com.google.android.gms.internal.ads.A8_2
import com.google.android.gms.internal.ads.Ag
import com.google.android.gms.internal.ads.Ai
import com.google.android.gms.internal.ads.Ap
import com.google.android.gms.internal.ads.B8_2
import com.google.android.gms.internal.ads.DB
import com.google.android.gms.internal.ads.Eg
import com.google.android.gms.internal.ads.Fe
import com.google.android.gms.internal.ads.Gm
import com.google.android.gms.internal.ads.In
import com.google.android.gms.internal.ads.Ji
import com.google.android.gms.internal.ads.Kg
import com.google.android.gms.internal.ads.Lb_2
import com.google.android.gms.internal.ads.Lg
import com.google.android.gms.internal.ads.Ln
import com.google.android.gms.internal.ads.N4_2
import com.google.android.gms.internal.ads.Rp
import com.google.android.gms.internal.ads.T7_2
import com.google.android.gms.internal.ads.Up
import com.google.android.gms.internal.ads.Us
import com.google.android.gms.internal.ads.Vg
import com.google.android.gms.internal.ads.Vk
import com.google.android.gms.internal.ads.Vp
import com.google.android.gms.internal.ads.Vs
import com.google.android.gms.internal.ads.Ws
import com.google.android.gms.internal.ads.Xn
import com.google.android.gms.internal.ads.Xp
import com.google.android.gms.internal.ads.Xr
import com.google.android.gms.internal.ads.Xs
import com.google.android.gms.internal.ads.Y1_2
import com.google.android.gms.internal.ads.Yh
import com.google.android.gms.internal.ads.Yr
import com.google.android.gms.internal.ads.Z7_2
import com.google.android.gms.internal.ads.Ze
import com.google.android.gms.internal.ads.Zp
import com.google.android.gms.internal.ads.Zr
import com.google.android.gms.internal.ads.a9_2
import com.google.android.gms.internal.ads.ad
import com.google.android.gms.internal.ads.af
import com.google.android.gms.internal.ads.aq
import com.google.android.gms.internal.ads.bc
import com.google.android.gms.internal.ads.bs
import com.google.android.gms.internal.ads.cB
import com.google.android.gms.internal.ads.cs
import com.google.android.gms.internal.ads.ct
import com.google.android.gms.internal.ads.df
import com.google.android.gms.internal.ads.dr
import com.google.android.gms.internal.ads.ds
import com.google.android.gms.internal.ads.eB
import com.google.android.gms.internal.ads.eo
import com.google.android.gms.internal.ads.f6_2
import com.google.android.gms.internal.ads.gb_2
import com.google.android.gms.internal.ads.gq
import com.google.android.gms.internal.ads.gr
import com.google.android.gms.internal.ads.h4_2
import com.google.android.gms.internal.ads.hr
import com.google.android.gms.internal.ads.i2_2
import com.google.android.gms.internal.ads.id
import com.google.android.gms.internal.ads.if_
import com.google.android.gms.internal.ads.ir
import com.google.android.gms.internal.ads.jf
import com.google.android.gms.internal.ads.lf
import com.google.android.gms.internal.ads.ls
import com.google.android.gms.internal.ads.mB
import com.google.android.gms.internal.ads.mq
import com.google.android.gms.internal.ads.ms
import com.google.android.gms.internal.ads.n2
import com.google.android.gms.internal.ads.nt
import com.google.android.gms.internal.ads.p2_2
import com.google.android.gms.internal.ads.pB
import com.google.android.gms.internal.ads.qh
import com.google.android.gms.internal.ads.qw
import com.google.android.gms.internal.ads.r2_2
import com.google.android.gms.internal.ads.rB
import com.google.android.gms.internal.ads.rt
import com.google.android.gms.internal.ads.sG
import com.google.android.gms.internal.ads.sd
import com.google.android.gms.internal.ads.t5_2
import com.google.android.gms.internal.ads.td
import com.google.android.gms.internal.ads.tj
import com.google.android.gms.internal.ads.tw
import com.google.android.gms.internal.ads.v5_2
import com.google.android.gms.internal.ads.vk
import com.google.android.gms.internal.ads.w7_2
import com.google.android.gms.internal.ads.wk
import com.google.android.gms.internal.ads.ws
import com.google.android.gms.internal.ads.yp
import com.google.android.gms.internal.ads.z7_2
import com.google.android.gms.internal.ads.z8_2
import com.google.android.gms.internal.ads.zp
import com.google.android.gms.internal.measurement.h2_2

import compat.Compat

import com.google.common.util.concurrent.ListenableFuture

import contexts.SendContextBuilder

import cues.Caption
import cues.CaptionBuilder

import dual.DualConfig

import executors.IoExecutor

import futures.Futures

import gmsclient.BaseClient
import gmsclient.ConnectionCallbacks
import gmsclient.ConnectionFailedListener

import gmscommon.ConnectResult

import helpers.Helpers

import imageops.ImageOp

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledThreadPoolExecutor

import jobs.KindCallback
import jobs.Operation
import jobs.ReaderListener
import jobs.ScheduleTask

import linking.LinkCallback

import logging.CamLog

import mediautil.Search

import messaging.BinaryMessenger
import messaging.MessageCodec

import org.json.JSONException
import org.json.JSONObject

import outconfig.OutConfig

import pigeon.ApiChannel
import pigeon.ApiCodec
import pigeon.ApiHandler

import pools.Pool

import processing.Edge
import processing.OutputFactory
import processing.SurfaceEdge
import processing.SurfaceProcessor

import readers.PlainReader

import refs.ViewRef

import registry.ApiRegistry

import runtime.EncodedPayload
import runtime.SendContext
import runtime.TransportRuntime

import scheduling.Scheduler

import shared.HttpMethods
import shared.ModuleVersions

import signals.QueryData
import signals.SignalGenerator

import streams.Streams

import strings.Texts

import subtitle.CueSource

import support.CameraFactory
import support.EventBuilder
import support.OptionUnpacker

import sync.SyncTask

import target.TargetConfig

import transport.Encoding
import transport.Event
import transport.EventSender
import transport.Priority
import transport.Transformer

import ttml.DeleteSpan
import ttml.TtmlNode
import ttml.TtmlRegion

import video.VideoControl

import webcompat.WebViewCompatHelper

import webfeatures.WebFeature

import widgets.AdapterCallback
import widgets.TaggedCallback

/**
 * Each constructor stores one kind, either fixed or passed in, and fills the slots in its own
 * layout. a, o, finish and toString branch on kind, while every other method casts the slots
 * directly without checking kind. A mismatched pairing therefore fails at the first cast with
 * ClassCastException, or with NullPointerException when the slot is still null.
 */
class AdTaskHandler :
    EventSender,
    CueSource,
    Y1_2,
    AdCallbacks,
    qw,
    ConnectionCallbacks,
    ConnectionFailedListener {
    /**
     * Set once by the constructor and never changed. a, o, finish and toString read it to choose a
     * branch: for example 16 for the native-ad callbacks, 17 to 19 for app-open, interstitial and
     * rewarded, and 9 for the font-request text.
     */
    @JvmField
    val kind: Int
    /**
     * Untyped slot. Its meaning depends on kind: the loader object the ad callbacks lock on (kinds
     * 16 to 19), the cached file bytes for readBytes, the HandlerThread for kind 21, the read-only
     * style map for the subtitle kinds, and the executor that add and remove schedule work on
     * (kind 29).
     */
    @JvmField
    var state: Any? = null
    /**
     * Untyped slot. It holds the ascending event-time array for subtitle kinds 5 and 10, the HTTP
     * method string for the request builder, the pending op list for kind 26, and the captured
     * capture config for kind 1.
     */
    @JvmField
    var payload: Any? = null
    /**
     * Untyped slot. It holds the event object reported to trackers by the ad callbacks, the
     * HeaderBuilder for the request builder, the postponed op list for kind 26, the CaptureNode
     * for kind 1, and the lazily created codec for kind 27.
     */
    @JvmField
    var extra: Any? = null
    /**
     * Untyped slot. It holds the listener for the ad kinds, a plain lock object for kinds 3 and
     * 12, the op Pool for kind 26, the binder client for kind 21, and the parsed URL once url has
     * run.
     */
    @JvmField
    var target: Any? = null
    /**
     * Untyped slot. It holds the blocking result queue for kind 21, the string deque for kind 29,
     * the adapter callback for kind 26, the ProcessingNode for kind 1, and the FlagsLoader for
     * kind 12.
     */
    @JvmField
    var queue: Any? = null

    /**
     * Sets only kind and leaves all five slots null. Any method that casts a slot fails until the
     * caller has filled it.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 12, used by refreshFlags. target is a fresh object that serves only as the monitor
     * guarding the lazy opening of preferences. The application context is kept rather than the
     * one passed in. extra, the preferences, stays null until the first refresh.
     */
    constructor(context: Context, loader: FlagsLoader, versionInfo: VersionInfo) {
        kind = 12
        target = Any()
        payload = context.applicationContext
        state = versionInfo
        queue = loader
    }

    /**
     * Kind 22. readBytes reads the file held in queue, which here is queueFile, and caches its
     * bytes in state. state starts null, so the first readBytes call goes to disk.
     */
    constructor(owner: t5_2, file: File, queueFile: File, extraFile: File) {
        kind = 22
        target = owner
        payload = file
        extra = extraFile
        queue = queueFile
    }

    /**
     * Positional layout: first goes to target, second to payload, third to extra, fourth to queue
     * and fifth to state. send, buildOutputConfig, buildAudioSpec and buildAudioSettings read the
     * slots in this order. For buildAudioSettings, for example, first is the audio source and
     * fifth the audio format.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        target = first
        payload = second
        extra = third
        queue = fourth
        state = fifth
    }

    /**
     * Kind 0 with every slot null.
     */
    constructor(unused: Boolean) {
        kind = 0
    }

    /**
     * Kind 13. The given context is used only when it has no application context. The first Fe
     * goes to extra and the second to payload, so the argument order does not follow the slot
     * order.
     */
    constructor(context: Context, primary: Fe, secondary: Fe, settings: Vk) {
        kind = 13
        target = if (context.applicationContext != null) context.applicationContext else context
        extra = primary
        payload = secondary
        state = null
        queue = settings
    }

    /**
     * Kind 21. Starts a dedicated HandlerThread and builds a client on its looper, passing this as
     * both connection listener and failure listener. It connects only after every slot is
     * assigned, so the callbacks always find the result queue in place. onConnected,
     * onConnectionSuspended and onConnectionFailed each put a value into that LinkedBlockingQueue,
     * and a consumer can block on it until one arrives.
     */
    constructor(context: Context, name: String, value: String) {
        kind = 21
        payload = name
        extra = value
        val thread = HandlerThread("GassClient")
        state = thread
        thread.start()
        val client: BaseClient = Us(9200000, context, thread.looper, this, this)
        target = client
        queue = LinkedBlockingQueue<Any?>()
        client.connect()
    }

    /**
     * Kind 10. Passes an empty TreeSet to root.g, then copies whatever the set holds into a
     * LongArray in payload, in ascending order and without duplicates. B, c and zza index this
     * array. The style map is wrapped read-only, while the region and image maps are kept as
     * given.
     */
    constructor(root: p2_2, styles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        kind = 10
        target = root
        extra = regions
        queue = images
        state = Collections.unmodifiableMap(styles)
        val times = TreeSet<Long>()
        var index = 0
        root.g(times, false)
        val array = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            array[index] = iterator.next()
            index++
        }
        payload = array
    }

    /**
     * Kind 16. The native-ad branches of a and o read this layout: listener in target, optional
     * tracker in payload, event in extra, graph in queue, and loader in state, which is also the
     * lock.
     */
    constructor(loader: f6_2, listener: N4_2, tracker: hr?, event: dr, graph: Ze) {
        kind = 16
        target = listener
        payload = tracker
        extra = event
        queue = graph
        state = loader
    }

    /**
     * Kind 20. The session map and ms are created first, then the constructor throws unless
     * gb_2.z.Y is set. On a fresh instance extra is null, so the ViewRef is always created here
     * while the session map is still empty. Both WebView feature checks must pass, otherwise it
     * throws before any listener is registered.
     */
    constructor(partner: z7_2, view: WebView) {
        kind = 20
        val sessions = HashMap<String, Yr>()
        queue = sessions
        state = ms()
        if (!gb_2.z.Y) {
            throw IllegalStateException("Method called before OM SDK activation")
        }
        target = partner
        payload = view
        val ref = extra as ViewRef?
        if ((if (ref == null) null else ref.get() as View?) != view) {
            for (session in sessions.values) {
                session.b(view)
            }
            extra = ViewRef(view)
        }
        if (!Compat.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            throw UnsupportedOperationException("The JavaScriptSessionService cannot be supported in this WebView version.")
        }
        if (!WebFeature.MESSAGE_LISTENER.isSupported()) {
            throw WebFeature.unsupported()
        }
        // Any earlier listener named omidJsSessionService is removed before the new one is added,
        // so the view carries at most one listener under that name. The origin rule "*" accepts
        // messages from any origin.
        WebViewCompatHelper.getProvider(payload as WebView).delegate.removeWebMessageListener("omidJsSessionService")
        val listener = cs(this)
        WebViewCompatHelper.addWebMessageListener(
            payload as WebView,
            "omidJsSessionService",
            HashSet(Arrays.asList("*")),
            listener
        )
    }

    /**
     * Kind 11. Four remote reads (D, y, l and h) each run in their own try block. A
     * RemoteException only logs and leaves that list empty or that slot null, and the later reads
     * still run. Images go to payload as B8_2 entries, mute reasons to state as wrappers, and the
     * value from l to extra.
     */
    constructor(nativeAd: a9_2) {
        kind = 11
        payload = ArrayList<Any?>()
        queue = VideoControl()
        state = ArrayList<Any?>()
        target = nativeAd
        var mainImage: B8_2? = null
        try {
            val images = nativeAd.D()
            if (images != null) {
                for (item in images) {
                    val image: A8_2?
                    if (item is IBinder) {
                        // A binder from the same process returns its local object, which is used
                        // directly when it is an A8_2. Otherwise a z8_2 is built around the raw
                        // binder. Items that are not binders are skipped.
                        val local = item.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage")
                        image = if (local is A8_2) local else z8_2(item)
                    } else {
                        image = null
                    }
                    if (image != null) {
                        (payload as ArrayList<Any?>).add(B8_2(image))
                    }
                }
            }
        } catch (e: RemoteException) {
            AdLogger.error("", e)
        }
        try {
            val reasons = (target as a9_2).y()
            if (reasons != null) {
                for (item in reasons) {
                    val reason: MuteReason?
                    if (item is IBinder) {
                        // Only binder items become mute reasons. Items that are not binders, or
                        // binders for which asInterface returns null, add nothing to the list in
                        // state.
                        reason = MuteReasonStub.asInterface(item)
                    } else {
                        reason = null
                    }
                    if (reason != null) {
                        (state as ArrayList<Any?>).add(MuteReasonWrapper(reason))
                    }
                }
            }
        } catch (e: RemoteException) {
            AdLogger.error("", e)
        }
        try {
            val icon = (target as a9_2).l()
            if (icon != null) {
                mainImage = B8_2(icon)
            }
        } catch (e: RemoteException) {
            AdLogger.error("", e)
        }
        extra = mainImage
        try {
            if ((target as a9_2).h() != null) {
                nt((target as a9_2).h())
            }
        } catch (e: RemoteException) {
            AdLogger.error("", e)
        }
    }

    /**
     * Kind 15. onViewReady uses this layout, and finish does nothing for this kind.
     */
    constructor(source: In, listener: td, config: mq, params: gq, holder: nt) {
        kind = 15
        target = listener
        payload = config
        extra = params
        queue = holder
        state = source
    }

    /**
     * Kind 17 (app open). Shares the slot layout of kinds 18 and 19, so a and o can route to the
     * matching helper by kind alone.
     */
    constructor(loader: Ap, listener: eo, tracker: hr?, event: dr, request: yp) {
        kind = 17
        target = listener
        payload = tracker
        extra = event
        queue = request
        state = loader
    }

    /**
     * Kind 18 (interstitial). queue holds the jf graph, which onInterstitialFailure reads for the
     * error context.
     */
    constructor(loader: Vp, listener: eo, tracker: hr?, event: dr, graph: jf) {
        kind = 18
        target = listener
        payload = tracker
        extra = event
        queue = graph
        state = loader
    }

    /**
     * Kind 19 (rewarded). queue holds the Zp request, which onRewardedFailure uses when no loaded
     * ad is available.
     */
    constructor(loader: aq, listener: eo, tracker: hr?, event: dr, request: Zp) {
        kind = 19
        target = listener
        payload = tracker
        extra = event
        queue = request
        state = loader
    }

    /**
     * Kind 28. The else branches of a and o read this layout: the future and request id build the
     * tracker, extra is the optional remote callback, queue the event, and state the
     * SignalGenerator.
     */
    constructor(generator: SignalGenerator, future: ListenableFuture<*>, requestId: id, callback: ad?, event: dr) {
        kind = 28
        target = future
        payload = requestId
        extra = callback
        queue = event
        state = generator
    }

    /**
     * Kind 27. payload receives a registry built on a TaggedCallback around a channel for this
     * messenger. queue keeps the context that runOnUiThread checks for an Activity. The codec in
     * extra is created on the first getCodec call.
     */
    constructor(binaryMessenger: BinaryMessenger, context: Context, handler: ApiHandler) {
        kind = 27
        target = binaryMessenger
        val channel = ApiChannel(binaryMessenger)
        val callback = TaggedCallback(channel, 28)
        payload = ApiRegistry(callback)
        queue = context
        state = handler
    }

    /**
     * Kind 5. Same layout as kind 10 but for TtmlNode; getCues, getEventTime and getEventTimeCount
     * use it. Times come from collectTimes and are stored sorted and de-duplicated in payload.
     */
    constructor(root: TtmlNode, styles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        kind = 5
        target = root
        extra = regions
        queue = images
        state = Collections.unmodifiableMap(styles)
        val times = TreeSet<Long>()
        var index = 0
        root.collectTimes(times, false)
        val array = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            array[index] = iterator.next()
            index++
        }
        payload = array
    }

    /**
     * Kind 9. state holds an identifier built from the three strings. A null query is written as
     * the text null, so ("a", "b", null) gives "a-b-null".
     */
    constructor(providerAuthority: String, providerPackage: String, query: String?, certificates: List<*>) {
        kind = 9
        payload = providerAuthority
        target = providerPackage
        extra = query
        queue = certificates
        state = "$providerAuthority-$providerPackage-$query"
    }

    /**
     * Kind 29. queue is the in-memory deque, target the preferences, payload the preference key,
     * and extra the separator ",". This constructor alone starts with an empty deque; createQueue
     * also loads the stored items.
     */
    constructor(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor) {
        kind = 29
        queue = ArrayDeque<String>()
        target = preferences
        payload = "topic_operation_queue"
        extra = ","
        state = executor
    }

    /**
     * Kind 26. The Pool recycles up to 30 UpdateOp objects. payload is the pending list that
     * consumePostponed applies. extra is the postponed list walked by updatePosition,
     * findPositionOffset and canFindInPreLayout. queue is the adapter callback that receives every
     * dispatch.
     */
    constructor(callback: AdapterCallback) {
        kind = 26
        target = Pool(30)
        payload = ArrayList<Any?>()
        extra = ArrayList<Any?>()
        queue = callback
        state = TaggedCallback(this, 23)
    }

    /**
     * Kind 6. Keeps both cameras and the processor; linkOutputs takes the cameras again as
     * arguments and passes this instance to LinkCallback.
     */
    constructor(primaryCamera: CameraInternal?, secondaryCamera: CameraInternal?, processor: SurfaceProcessor) {
        kind = 6
        payload = primaryCamera
        extra = secondaryCamera
        target = processor
    }

    /**
     * Kind 1. Builds the capture pipeline in order: it unpacks the capture config into payload,
     * creates the CaptureNode in extra and the ProcessingNode in queue, and chooses the output
     * formats. It then wires an InputEdge in state to one or two image readers, and finally
     * connects the node's OutputEdge to the processing stages. release later tears down the
     * surfaces created here.
     */
    constructor(config: CaptureConfig, size: Size, characteristics: CameraCharacteristics, virtualCamera: Boolean) {
        kind = 1
        com.bumptech.glide.c_2.e()
        target = config
        // Without an option unpacker the use-case config cannot be turned into a capture config,
        // so construction stops with the target's name in the message.
        val unpacker = config.option(UseCaseConfig.CAPTURE_UNPACKER, null) as OptionUnpacker?
        if (unpacker == null) {
            val message = "Implementation is missing option unpacker for " + ConfigNames.targetName(config, config.toString())
            throw IllegalStateException(message)
        }
        val captureBuilder = CaptureConfigBuilder()
        unpacker.unpack(config, captureBuilder)
        payload = captureBuilder.build()
        val node = CaptureNode()
        node.request = null
        node.plainReader = null
        extra = node
        val defaultExecutor: IoExecutor = CameraExecutors.ioExecutor()
        // The processing node runs on the config's IO executor option, which falls back to the
        // shared camera IO executor.
        val executor = (config.option(TargetConfig.IO_EXECUTOR, defaultExecutor) as Executor?)!!
        val processingNode = ProcessingNode(executor, characteristics)
        queue = processingNode
        val formats = ArrayList<Int>()
        // A non-zero output mode asks for two formats (RAW_SENSOR and JPEG), and that makes the
        // pipeline dual. Otherwise there is one format: the explicit buffer format if set, else the
        // input format only when it is JPEG_R or RAW_SENSOR, else JPEG.
        if (Helpers.outputMode(config) != 0) {
            formats.add(ImageFormat.RAW_SENSOR)
            formats.add(ImageFormat.JPEG)
        } else {
            val bufferFormat = config.option(CaptureConfig.BUFFER_FORMAT, null) as Int?
            val format: Int
            if (bufferFormat != null) {
                format = bufferFormat
            } else {
                // Example: with no buffer format and an input format of YUV_420_888, the single
                // output format is JPEG.
                val requestedFormat = config.option(InputConfig.INPUT_FORMAT, null) as Int?
                format = if (requestedFormat == ImageFormat.JPEG_R) ImageFormat.JPEG_R
                else if (requestedFormat == ImageFormat.RAW_SENSOR) ImageFormat.RAW_SENSOR else ImageFormat.JPEG
            }
            formats.add(format)
        }
        val inputFormat = config.inputFormat()
        // Construction stops with ClassCastException whenever the config sets a reader provider,
        // before any reader or edge is created.
        if (config.option(CaptureConfig.READER_PROVIDER, null) != null) {
            throw ClassCastException()
        }
        val cameraEdge = Edge()
        val secondaryCameraEdge = Edge()
        // The input edge holds the size, the input format, the chosen formats and two edges. Their
        // listeners, assigned further down, route events into the node from the primary and the
        // secondary camera side.
        val input = InputEdge(size, inputFormat, formats, virtualCamera, cameraEdge, secondaryCameraEdge)
        state = input
        // The node must be fresh. A node that already has an input edge or a primary reader fails
        // this check, so the same node cannot be wired twice.
        Checks.checkState(
            "CaptureNode does not support recreation yet.",
            node.inputEdge == null && node.primaryReader == null
        )
        node.inputEdge = input
        var callback: CaptureCallback = ReaderCallback(node, 1)
        // dual is true exactly when two formats were chosen, which only happens for a non-zero
        // output mode.
        val dual = formats.size > 1
        val reader: ImageReaderProxy
        val secondaryCallback: CaptureCallback?
        val nodeCallback: NodeCallback
        val secondaryReader: MetadataReader?
        if (!virtualCamera) {
            val primaryReader: MetadataReader
            if (dual) {
                // Both readers are sized to the input size with a queue depth of 4. In the dual
                // case the primary reader is fixed to JPEG regardless of inputFormat.
                primaryReader = MetadataReader(size.width, size.height, ImageFormat.JPEG, 4)
                reader = primaryReader
                val primaryCallback = h2_2.h(callback, primaryReader.captureCallback)
                secondaryReader = MetadataReader(size.width, size.height, ImageFormat.RAW_SENSOR, 4)
                secondaryCallback = h2_2.h(callback, secondaryReader.captureCallback)
                callback = primaryCallback
            } else {
                // Single-format case: the reader uses inputFormat with the same queue depth of 4
                // and no secondary reader.
                primaryReader = MetadataReader(size.width, size.height, inputFormat, 4)
                reader = primaryReader
                callback = h2_2.h(callback, primaryReader.captureCallback)
                secondaryCallback = null
                secondaryReader = null
            }
            nodeCallback = NodeCallback(node, 0)
        } else {
            val handle = Compat.newImageReader(size.width, size.height, inputFormat, 4)
            reader = PlainReader(handle)
            node.plainReader = reader
            nodeCallback = NodeCallback(node, 1)
            secondaryReader = null
            secondaryCallback = null
        }
        input.callback = callback
        if (dual && secondaryCallback != null) {
            input.secondaryCallback = secondaryCallback
        }
        // The reader must already expose a surface. FixedSurface pins the size and inputFormat,
        // and the check stops a second assignment.
        val surface = reader.surface!!
        Checks.checkState("The surface is already set.", input.surface == null)
        input.surface = FixedSurface(surface, size, inputFormat)
        node.primaryReader = SafeImageReader(reader)
        // The listener runs on the direct executor, so image callbacks execute on whichever thread
        // the reader delivers on.
        reader.setOnImageAvailableListener(ReaderListener(node, 8), CameraExecutors.directExecutor())
        // The secondary surface and reader are wired only in the dual case. Otherwise
        // input.secondarySurface and node.secondaryReader stay unset, and release skips them.
        if (dual && secondaryReader != null) {
            val secondarySurface = secondaryReader.surface
            Checks.checkState("The secondary surface is already set.", input.secondarySurface == null)
            input.secondarySurface = FixedSurface(secondarySurface, size, inputFormat)
            node.secondaryReader = SafeImageReader(secondaryReader)
            secondaryReader.setOnImageAvailableListener(ReaderListener(node, 8), CameraExecutors.directExecutor())
        }
        // The primary edge's listener was chosen above by camera type, while the secondary edge
        // always gets NodeCallback variant 2.
        cameraEdge.listener = nodeCallback
        secondaryCameraEdge.listener = NodeCallback(node, 2)
        val requestEdge = Edge()
        val errorEdge = Edge()
        // The output edge carries request and error edges into the ProcessingNode. Their
        // NodeListener variants 0 and 1 forward to the processing node.
        val output = OutputEdge(requestEdge, errorEdge, inputFormat, formats)
        node.outputEdge = output
        processingNode.input = output
        requestEdge.listener = NodeListener(processingNode, 0)
        errorEdge.listener = NodeListener(processingNode, 1)
        // Every processing stage is assigned here. The image stage takes the node's quirks; the
        // others are fixed ImageOp or BitmapOp variants.
        processingNode.inputStage = ImageOp(25)
        val quirks = processingNode.quirks
        processingNode.imageStage = Operation(quirks, 13)
        processingNode.bitmapStage = ImageOp(23)
        processingNode.cropStage = ImageOp(22)
        processingNode.diskStage = BitmapOp(23)
        processingNode.encodeStage = BitmapOp(24)
        processingNode.resultStage = BitmapOp(22)
        // YUV input, or a node that asks for it, gets the extra conversion stage
        if (inputFormat == ImageFormat.YUV_420_888 || processingNode.forceYuv) {
            processingNode.yuvStage = ImageOp(24)
        }
    }

    /**
     * Kind 3 sets up a camera repository: target is the lock, payload an insertion-ordered
     * id-to-camera map, and extra a set. Any other kind becomes an HTTP request builder with an
     * empty header map in state, GET as method and a fresh HeaderBuilder. url must run before
     * build.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                target = Any()
                payload = LinkedHashMap<Any?, Any?>()
                extra = HashSet<Any?>()
            }
            else -> {
                state = Collections.emptyMap<Any?, Any?>()
                payload = "GET"
                extra = HeaderBuilder(0, false)
            }
        }
    }

    /**
     * Runs for kind 18 from o. The error is built by pB.m from the throwable and a value read from
     * the graph. The remaining steps run while holding the loader's monitor, the same lock
     * onInterstitialLoaded takes: clear loader.i, pass the error on, post two Rp tasks when flag
     * A8 is on, record the code, notify the listener, and report the failed event.
     */
    private fun onInterstitialFailure(e: Throwable) {
        val flags = AdFlags.INSTANCE
        // Flag a6 only decides whether the failure is logged; the handling below runs regardless.
        if (flags.store.get(w7_2.a6) as Boolean) {
            AdLog.logFailure("Interstitial ad failed to load", e)
        }
        val graph = queue as jf
        val error: AdErrorInfo = pB.m(e, (graph.D0.e() as Lg).l)
        val loader = state as Vp
        synchronized(loader) {
            loader.i = null
            (graph.r0.e() as qh).r0(error)
            if (flags.store.get(w7_2.A8) as Boolean) {
                loader.b.execute(Rp(this, error, 0))
                loader.b.execute(Rp(this, error, 1))
            }
            Ai.o(error.code, "InterstitialAdLoader.onFailure", e)
            (target as eo).zza_3()
            // Both paths mark the event with n(false). With flag T7_2.c on and a tracker present,
            // the error goes to the tracker. Otherwise the error is set on the event through i,
            // and the result of j goes to loader.g.
            val tracker = payload as hr?
            if (T7_2.c.s() as Boolean && tracker != null) {
                tracker.c(error)
                val event = extra as dr
                event.m(e)
                event.n(false)
                tracker.a(event)
                tracker.h()
            } else {
                val sink: ir = loader.g
                val event = extra as dr
                event.i(error)
                event.m(e)
                event.n(false)
                sink.b(event.j())
            }
        }
    }

    /**
     * Runs for kind 19 from o. When loader.e.i() yields no ad, pB.m gets null, and the error goes
     * to loader.d and to the chain reached through loader.b(queue as Zp). When an ad exists, the
     * error goes to the ad's own graph and a Gm task is posted.
     */
    private fun onRewardedFailure(e: Throwable) {
        if (AdFlags.INSTANCE.store.get(w7_2.a6) as Boolean) {
            AdLog.logFailure("Rewarded ad failed to load", e)
        }
        val loader = state as aq
        val ad = loader.e.i() as lf?
        val error: AdErrorInfo
        if (ad == null) {
            error = pB.m(e, null)
        } else {
            error = pB.m(e, ad.e().l)
        }
        // Same monitor as onRewardedLoaded, so a success and a failure for one loader do not
        // interleave.
        synchronized(loader) {
            if (ad != null) {
                (ad.z0.e() as qh).r0(error)
                loader.b.execute(Gm(8, this, error))
            } else {
                loader.d.r0(error)
                loader.b(queue as Zp).b().e().f.c()
            }
            Ai.o(error.code, "RewardedAdLoader.onFailure", e)
            (target as eo).zza_3()
            val tracker = payload as hr?
            if (T7_2.c.s() as Boolean && tracker != null) {
                tracker.c(error)
                val event = extra as dr
                event.m(e)
                event.n(false)
                tracker.a(event)
                tracker.h()
            } else {
                val sink: ir = loader.g
                val event = extra as dr
                event.i(error)
                event.m(e)
                event.n(false)
                sink.b(event.j())
            }
        }
    }

    /**
     * Runs for kind 17 from a, under the loader's monitor. It clears loader.j_2 and, only with
     * flag z8 on, sets loader.d on the loaded ad's Yh holder before target.a receives the ad. The
     * event is then marked n(true) and reported to the tracker or to loader.h.
     */
    private fun onAppOpenLoaded(result: Any?) {
        val ad = result as Ag
        val loader = state as Ap
        synchronized(loader) {
            loader.j_2 = null
            if (AdFlags.INSTANCE.store.get(w7_2.z8) as Boolean) {
                val component: Ln = ad.g.X
                val listener: zp = loader.d
                (component.Y as Yh).y0 = listener
            }
            (target as eo).a(ad)
            val tracker = payload as hr?
            if (T7_2.c.s() as Boolean && tracker != null) {
                tracker.g(ad.a.b)
                tracker.e(ad.f.X)
                val event = extra as dr
                event.n(true)
                tracker.a(event)
                tracker.h()
            } else {
                val sink: ir = loader.h
                val event = extra as dr
                event.g(ad.a.b)
                event.I(ad.f.X)
                event.n(true)
                sink.b(event.j())
            }
        }
    }

    /**
     * Runs for kind 18 from a. Flag A8 is read twice: before handing the ad to the listener, to
     * set loader.d and loader.e on the Yh holder, and after it, to post two Up tasks. Reporting
     * then follows the same tracker-or-sink choice as the other loaders.
     */
    private fun onInterstitialLoaded(result: Any?) {
        val ad: Ag = result as Ji
        val loader = state as Vp
        synchronized(loader) {
            loader.i = null
            val flags = AdFlags.INSTANCE
            if (flags.store.get(w7_2.A8) as Boolean) {
                val component: Ln = ad.g.X
                val listener: Xn = loader.d
                val holder = component.Y as Yh
                holder.Y = listener
                holder.z0 = loader.e
            }
            (target as eo).a(ad)
            if (flags.store.get(w7_2.A8) as Boolean) {
                loader.b.execute(Up(this, 0))
                loader.b.execute(Up(this, 1))
            }
            val tracker = payload as hr?
            if (T7_2.c.s() as Boolean && tracker != null) {
                tracker.g(ad.a.b)
                tracker.e(ad.f.X)
                val event = extra as dr
                event.n(true)
                tracker.a(event)
                tracker.h()
            } else {
                val sink: ir = loader.g
                val event = extra as dr
                event.g(ad.a.b)
                event.I(ad.f.X)
                event.n(true)
                sink.b(event.j())
            }
        }
    }

    /**
     * Runs for kind 19 from a. Unlike the other loaded callbacks, it sets loader.d on the holder
     * with no flag check. After the listener receives the ad, it posts a tj task and calls
     * loader.d.k().
     */
    private fun onRewardedLoaded(result: Any?) {
        val loader = state as aq
        val ad: Ag = result as vk
        synchronized(loader) {
            val component: Ln = ad.g.X
            val listener: Xp = loader.d
            (component.Y as Yh).z0 = listener
            (target as eo).a(ad)
            loader.b.execute(tj(loader.d, 16))
            loader.d.k()
            val tracker = payload as hr?
            if (T7_2.c.s() as Boolean && tracker != null) {
                tracker.g(ad.a.b)
                tracker.e(ad.f.X)
                val event = extra as dr
                event.n(true)
                tracker.a(event)
                tracker.h()
            } else {
                val sink: ir = loader.g
                val event = extra as dr
                event.g(ad.a.b)
                event.I(ad.f.X)
                event.n(true)
                sink.b(event.j())
            }
        }
    }

    private fun doNothing() {}

    /**
     * Validates the method and body pairing before storing anything. A null or empty method
     * throws. A body on a method that HttpMethods does not allow to carry one throws. POST, PUT,
     * PATCH, PROPPATCH or REPORT without a body throws. So ("GET", null) is stored, while ("POST",
     * null) leaves payload and queue unchanged.
     */
    fun method(method: String?, body: Body?) {
        if (method == null) {
            throw NullPointerException("method == null")
        }
        if (method.length == 0) {
            throw IllegalArgumentException("method.length() == 0")
        }
        if (body != null && !HttpMethods.permitsRequestBody(method)) {
            throw IllegalArgumentException(Texts.concat("method ", method, " must not have a request body."))
        }
        if (body == null && (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH"
                    || method == "REPORT")
        ) {
            throw IllegalArgumentException(Texts.concat("method ", method, " must have a request body."))
        }
        payload = method
        queue = body
    }

    /**
     * Event time at index i from the sorted array built by the kind 10 constructor; an index
     * outside 0 until zza() throws.
     */
    override fun B(i: Int): Long {
        return (payload as LongArray)[i]
    }

    /**
     * Collects the cues active at timeUs for the kind 10 tree. root.h and root.j fill the image
     * pairs and the text map, and root.i receives the styles and regions. Image cues come first in
     * list order, followed by text cues in the TreeMap's key order.
     */
    override fun C(timeUs: Long): ArrayList<Any?> {
        val root = target as p2_2
        val images = ArrayList<Pair<*, *>>()
        val regionId = root.h
        root.h(timeUs, regionId, images)
        val texts = TreeMap<Any?, Any?>()
        root.j(timeUs, false, regionId, texts)
        val regions = extra as HashMap<*, *>
        root.i(timeUs, state as Map<*, *>, regions, regionId, texts)
        val cues = ArrayList<Any?>()
        val size = images.size
        for (i in 0 until size) {
            val pair = images[i]
            // The pair's second value is looked up in the images map. An id with no stored data
            // adds no cue, and the pair's first value selects the region.
            val encoded = (queue as HashMap<*, *>)[pair.second] as String?
            if (encoded != null) {
                // Base64.decode throws IllegalArgumentException on malformed input, which
                // propagates out of C. Bytes BitmapFactory cannot decode give a null bitmap, which
                // is still passed to Vg.
                val bytes = Base64.decode(encoded, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                val region = regions[pair.first] as r2_2
                cues.add(
                    Vg(
                        null, null, null, bitmap, region.c, 0, region.e, region.b, 0, Int.MIN_VALUE, -Float.MAX_VALUE,
                        region.f, region.g, region.j, 0.0f, 0
                    )
                )
            }
        }
        for (entry in texts.entries) {
            val region = regions[entry.key] as r2_2
            val value = entry.value as Kg
            val builder = value.a as SpannableStringBuilder
            // Text covered by any n2 span is cut out before the whitespace passes, so those passes
            // see the final characters.
            for (span in builder.getSpans(0, builder.length, n2::class.java)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // collapse runs of spaces
            var start = 0
            // Example: for "a␣␣␣b", the pass at start 1 stops end at 4 with a run of 2, and
            // delete(1, 3) leaves "a b". Of each run of spaces, only the last survives.
            while (start < builder.length) {
                val next = start + 1
                if (builder[start] == ' ') {
                    var end = next
                    while (end < builder.length && builder[end] == ' ') {
                        end++
                    }
                    val run = end - next
                    if (run > 0) {
                        builder.delete(start, run + start)
                    }
                }
                start = next
            }
            // After collapsing, at most one leading space remains, so deleting one character is
            // enough.
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }
            // A space right after a newline is removed, so "x\n y" becomes "x\ny".
            var position = 0
            while (position < builder.length - 1) {
                val next = position + 1
                if (builder[position] == '\n' && builder[next] == ' ') {
                    builder.delete(next, position + 2)
                }
                position = next
            }
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }
            // A space right before a newline is removed, so "x \ny" becomes "x\ny".
            position = 0
            while (position < builder.length - 1) {
                val next = position + 1
                if (builder[position] == ' ' && builder[next] == '\n') {
                    builder.delete(position, next)
                }
                position = next
            }
            // Only one trailing newline is dropped; a second one before it stays.
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }
            // The region's layout values are copied onto the builder before a() builds the cue, so
            // every text cue takes its placement from its region.
            value.e = region.c
            value.f = region.d
            value.g = region.e
            value.h = region.b
            value.l = region.f
            value.k = region.i
            value.j = region.h
            value.n = region.j
            cues.add(value.a())
        }
        return cues
    }

    /**
     * Takes an op from the Pool when one is free, otherwise allocates one. type, start and count
     * are overwritten in both cases, so no values from a released op carry over.
     */
    fun obtainOp(type: Int, start: Int, count: Int): UpdateOp {
        var op = (target as Pool).acquire() as UpdateOp?
        if (op == null) {
            op = UpdateOp()
            op.type = type
            op.start = start
            op.count = count
        } else {
            op.type = type
            op.start = start
            op.count = count
        }
        return op
    }

    /**
     * Reads the head under the deque's monitor, the same lock add and remove use. ArrayDeque.peek
     * returns null when the deque is empty.
     */
    fun peek(): String? {
        synchronized(queue as ArrayDeque<*>) {
            return (queue as ArrayDeque<*>).peek() as String?
        }
    }

    /**
     * Appends the op to the postponed list, then applies its offset to the adapter at once. Type 1
     * (add) calls offsetForAdd, 2 (remove) calls view.K with false and sets B1, 4 (update) calls
     * markChanged, and 8 (move) calls offsetForMove. Any other type throws, but only after the op
     * has already been appended.
     */
    fun postpone(op: UpdateOp) {
        (extra as ArrayList<Any?>).add(op)
        val type = op.type
        val callback = queue as AdapterCallback
        if (type != 1) {
            if (type != 2) {
                if (type != 4) {
                    if (type != 8) {
                        throw IllegalArgumentException("Unknown update op type for $op")
                    }
                    callback.offsetForMove(op.start, op.count)
                } else {
                    callback.markChanged(op.start, op.count)
                }
            } else {
                val start = op.start
                val count = op.count
                val view = callback.recyclerView as RecyclerView
                view.K(start, false, count)
                view.B1 = true
            }
        } else {
            callback.offsetForAdd(op.start, op.count)
        }
    }

    /**
     * Returns every op to the Pool and then empties the list. The ops must not be used after this,
     * because obtainOp may hand them out again.
     */
    fun recycleOps(ops: ArrayList<*>) {
        val size = ops.size
        for (i in 0 until size) {
            val op = ops[i] as UpdateOp
            (target as Pool).release(op)
        }
        ops.clear()
    }

    /**
     * Removes under the deque's monitor and schedules SyncTask(this, 6) on the executor only when
     * an element was actually removed. A missing item returns false and schedules nothing.
     */
    fun remove(item: Any?): Boolean {
        synchronized(queue as ArrayDeque<*>) {
            val removed = (queue as ArrayDeque<Any?>).remove(item)
            if (removed) {
                val task = SyncTask(this, 6)
                (state as ScheduledThreadPoolExecutor).execute(task)
            }
            return removed
        }
    }

    /**
     * Removes every header stored under this name.
     */
    fun removeHeader(name: String) {
        (extra as HeaderBuilder).removeAll(name)
    }

    /**
     * Activity.runOnUiThread runs the runnable immediately when already on the UI thread. Without
     * an Activity, the runnable is always posted to the main looper and runs later.
     */
    fun runOnUiThread(runnable: Runnable) {
        val context = queue as Context?
        if (context is Activity) {
            context.runOnUiThread(runnable)
        } else {
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }

    /**
     * Builds the send context from the stored context's backend and extras, always at DEFAULT
     * priority. It stamps the event with the runtime's event and uptime clocks and encodes the
     * payload with the stored transformer and encoding. A ScheduleTask on the scheduler's executor
     * then carries the event, with KindCallback(16) as its callback. The transformer result must
     * be a ByteArray or the cast fails.
     */
    fun send(event: Event) {
        val callback = KindCallback(16)
        val context = target as SendContext
        val name = payload as String
        val transformer = queue as Transformer
        val encoding = extra as Encoding
        val runtime = state as TransportRuntime
        val priority = Priority.DEFAULT
        val contextBuilder: SendContextBuilder = SendContext.builder()
        contextBuilder.setBackend(context.backend)
        contextBuilder.priority = priority
        contextBuilder.extras = context.extras
        val sendContext = contextBuilder.build()
        val eventBuilder = EventBuilder()
        eventBuilder.metadata = HashMap<Any?, Any?>()
        eventBuilder.eventMillis = runtime.eventClock.getTime()
        eventBuilder.uptimeMillis = runtime.uptimeClock.getTime()
        eventBuilder.transportName = name
        eventBuilder.payload = EncodedPayload(encoding, transformer.apply(event.payload) as ByteArray)
        eventBuilder.code = null
        val internal = eventBuilder.build()
        val scheduler = runtime.scheduler as Scheduler
        val task = ScheduleTask(scheduler, sendContext, callback, internal)
        scheduler.executor.execute(task)
    }

    /**
     * Walks the postponed ops from newest to oldest. Each op both moves pos back to where it was
     * before that op, and shifts ops that start after pos by the add (cmd 1) or remove (cmd 2)
     * being dispatched. Example: a postponed add(start 2, count 3) with pos 5 gives pos 2. A move
     * from 3 to 6 with pos 4 and cmd 1 sets count to 7 and pos to 5.
     */
    fun updatePosition(position: Int, cmd: Int): Int {
        var pos = position
        val postponed = extra as ArrayList<*>
        for (index in postponed.size - 1 downTo 0) {
            val op = postponed[index] as UpdateOp
            val type = op.type
            if (type == 8) {
                val from = op.start
                val to = op.count
                val low: Int
                val high: Int
                if (from < to) {
                    low = from
                    high = to
                } else {
                    high = from
                    low = to
                }
                // pos lies inside the move's range. A forward move (low == from) widens or narrows
                // the destination and pushes pos up by one, while a backward move adjusts the
                // source and pulls pos down.
                if (pos >= low && pos <= high) {
                    if (low == from) {
                        if (cmd == 1) {
                            op.count = to + 1
                        } else if (cmd == 2) {
                            op.count = to - 1
                        }
                        pos++
                    } else {
                        if (cmd == 1) {
                            op.start = from + 1
                        } else if (cmd == 2) {
                            op.start = from - 1
                        }
                        pos--
                    }
                } else if (pos < from) {
                    if (cmd == 1) {
                        op.start = from + 1
                        op.count = to + 1
                    } else if (cmd == 2) {
                        op.start = from - 1
                        op.count = to - 1
                    }
                }
            } else {
                val start = op.start
                // A postponed add at or before pos is undone by subtracting its count, and a
                // postponed remove by adding its count. Updates (type 4) leave pos unchanged.
                if (start <= pos) {
                    if (type == 1) {
                        pos -= op.count
                    } else if (type == 2) {
                        pos += op.count
                    }
                } else if (cmd == 1) {
                    op.start = start + 1
                } else if (cmd == 2) {
                    op.start = start - 1
                }
            }
        }
        // Second pass: a move whose ends now meet or whose destination went negative is dropped,
        // as is any other op whose count reached zero or less. Dropped ops return to the Pool.
        for (index in postponed.size - 1 downTo 0) {
            val op = postponed[index] as UpdateOp
            if (op.type == 8) {
                val to = op.count
                if (to == op.start || to < 0) {
                    (postponed as ArrayList<Any?>).removeAt(index)
                    (target as Pool).release(op)
                }
            } else if (op.count <= 0) {
                (postponed as ArrayList<Any?>).removeAt(index)
                (target as Pool).release(op)
            }
        }
        return pos
    }

    fun url(url: String) {
        var value = url
        if (value.regionMatches(0, "ws:", 0, 3, ignoreCase = true)) {
            value = "http:" + value.substring(3)
        } else if (value.regionMatches(0, "wss:", 0, 4, ignoreCase = true)) {
            value = "https:" + value.substring(4)
        }
        val builder = UrlBuilder()
        builder.parse(null, value)
        target = builder.build()
    }

    /**
     * Only the lazy opening of the preferences is guarded by target's monitor. The timestamp check
     * and the load run outside it. A missing js_last_update reads as 0, so the elapsed time is the
     * full clock value. When less than Z7_2.d milliseconds have passed, tw.Y is returned and
     * nothing is loaded.
     */
    fun refreshFlags(): ListenableFuture<*> {
        val lock = target!!
        synchronized(lock) {
            if (extra == null) {
                extra = (payload as Context).getSharedPreferences("google_ads_flags_meta", Context.MODE_PRIVATE)
            }
        }
        val preferences = extra as SharedPreferences?
        val lastUpdate = if (preferences != null) preferences.getLong("js_last_update", 0L) else 0L
        if (System.currentTimeMillis() - lastUpdate < Z7_2.d.s() as Long) {
            return tw.Y
        }
        val context = payload as Context
        val versionInfo = state as VersionInfo
        // Otherwise the loader receives the JSON from buildFlagsRequest, and its future goes to
        // ws.L with bc(this, 0) and sd.g. This method never writes js_last_update itself.
        return ws.L((queue as FlagsLoader).load(buildFlagsRequest(context, versionInfo)), bc(this, 0), sd.g)
    }

    /**
     * Reads index i of an IntArray stored in target.
     */
    fun intAt(i: Int): Int {
        return (target as IntArray)[i]
    }

    /**
     * Queues the fallback value so a consumer waiting on the queue still gets a result. If the put
     * is interrupted, nothing is queued and the interruption is not re-raised.
     */
    override fun onConnectionSuspended(i: Int) {
        try {
            (queue as LinkedBlockingQueue<Any?>).put(fallbackSignals())
        } catch (e: InterruptedException) {
        }
    }

    /**
     * Reads index i of an sG array stored in payload.
     */
    fun elementAt(i: Int): sG {
        return (payload as Array<sG>)[i]
    }

    /**
     * Success callback, chosen by kind. Kind 16 is handled inline, and 17, 18 and 19 go to their
     * helpers. Any other kind is treated as the signal-generation callback, with result cast to
     * QueryData.
     */
    override fun a(result: Any?) {
        when (kind) {
            16 -> {
                val loader = state as f6_2
                val ad = result as Ag
                // Kind 16 works under the loader's monitor. The listener read from loader.Z is set
                // on the ad's Yh holder, target receives the ad, and an Eg task is posted on the
                // executor from loader.Y. Reporting then goes to the tracker when enabled,
                // otherwise to loader.y0.
                synchronized(loader) {
                    val component: Ln = ad.g.X
                    val listener = (loader.Z as Lb_2).Z as Xn
                    (component.Y as Yh).Y = listener
                    (target as N4_2).a(ad)
                    (loader.Y as af).a().execute(Eg(this, 1))
                    val tracker = payload as hr?
                    if (T7_2.c.s() as Boolean && tracker != null) {
                        tracker.g(ad.a.b)
                        tracker.e(ad.f.X)
                        val event = extra as dr
                        event.n(true)
                        tracker.a(event)
                        tracker.h()
                    } else {
                        val sink = loader.y0 as ir
                        val event = extra as dr
                        event.g(ad.a.b)
                        event.I(ad.f.X)
                        event.n(true)
                        sink.b(event.j())
                    }
                }
                return
            }
            17 -> {
                onAppOpenLoaded(result)
                return
            }
            18 -> {
                onInterstitialLoaded(result)
                return
            }
            19 -> {
                onRewardedLoaded(result)
                return
            }
            else -> {
                // Signal generation. The tracker may be null, and generating is set to true before
                // any check, whatever the outcome.
                val query = result as QueryData?
                val tracker = SignalGenerator.createTracker(target as ListenableFuture<*>, payload as id)
                val generator = state as SignalGenerator
                generator.generating.set(true)
                val enabled = AdFlags.INSTANCE.store.get(w7_2.U7) as Boolean
                val event = queue as dr
                val callback = extra as ad?
                if (!enabled) {
                    if (callback != null) {
                        try {
                            callback.H("QueryInfo generation has been disabled.")
                        } catch (e: RemoteException) {
                            AdLogger.warn("QueryInfo generation has been disabled." + e.toString())
                        }
                    }
                    if (T7_2.e.s() as Boolean && tracker != null) {
                        event.G("QueryInfo generation has been disabled.")
                        event.n(false)
                        tracker.a(event)
                        tracker.h()
                    }
                } else {
                    try {
                        // A null query still counts as success: the callback gets three nulls and
                        // the event is marked n(true).
                        if (query != null) {
                            val queryString: String?
                            val json: JSONObject
                            try {
                                queryString = query.query
                                // A non-empty overrideJson takes precedence over json. The same
                                // choice decides which string is forwarded to v2 further down.
                                json = if (!TextUtils.isEmpty(query.overrideJson))
                                    JSONObject(query.overrideJson)
                                else
                                    JSONObject(query.json)
                            } catch (e2: JSONException) {
                                AdLogger.info("Failed to create JSON object from the request string.")
                                if (callback != null) {
                                    callback.H("Internal error for request JSON: " + e2.toString())
                                }
                                event.m(e2)
                                event.n(false)
                                AdServices.INSTANCE.reporter.report("SignalGeneratorImpl.generateSignals.onSuccess", e2)
                                return
                            }
                            if (TextUtils.isEmpty(json.optString("request_id", ""))) {
                                AdLogger.info("The request ID is empty in request JSON.")
                                if (callback != null) {
                                    callback.H("Internal error: request ID is empty in request JSON.")
                                }
                                event.G("Request ID empty")
                                event.n(false)
                                return
                            }
                            val extras = query.extras
                            val includeCounter = generator.includeCounter
                            val userAgentKey = generator.userAgentKey
                            val counterKey = generator.counterKey
                            // getInt returns -1 when the counter key is absent, so the counter is
                            // inserted only when the caller has not already supplied one.
                            if (includeCounter && extras != null && extras.getInt(counterKey, -1) == -1) {
                                extras.putInt(counterKey, generator.counter.get())
                            }
                            // The user agent is computed once and cached on the generator, then
                            // reused for every later request that lacks it.
                            if (generator.includeUserAgent && extras != null && TextUtils.isEmpty(extras.getString(userAgentKey))) {
                                if (TextUtils.isEmpty(generator.userAgent)) {
                                    generator.userAgent = AdServices.INSTANCE.util.getUserAgent(
                                        generator.context,
                                        generator.versionInfo.jsVersion
                                    )
                                }
                                extras.putString(userAgentKey, generator.userAgent)
                            }
                            if (callback != null) {
                                if (!TextUtils.isEmpty(query.overrideJson)) {
                                    callback.v2(extras, queryString, query.overrideJson)
                                } else {
                                    callback.v2(extras, queryString, query.json)
                                }
                            }
                            event.n(true)
                        } else {
                            if (callback != null) {
                                callback.v2(null, null, null)
                            }
                            event.n(true)
                        }
                    } catch (e1: RemoteException) {
                        event.m(e1)
                        event.n(false)
                        AdLogger.error("", e1)
                        AdServices.INSTANCE.reporter.report("SignalGeneratorImpl.generateSignals.onSuccess", e1)
                    } finally {
                        if (T7_2.e.s() as Boolean && tracker != null) {
                            tracker.a(event)
                            tracker.h()
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Reads the whole file once and caches it in state; later calls skip the disk. Chunk sizes
     * double from 256 up to 8192 bytes (256, 512, 1024, 2048, 4096, 8192, 8192…), and each chunk
     * is filled until full or end of file. A chunk with zero bytes ends the loop, so an empty file
     * yields an empty result. An IOException leaves state null, so the next call tries again.
     */
    fun readBytes(): ByteArray? {
        if (state == null) {
            val file = queue as File
            var stream: FileInputStream? = null
            var bytes: ByteArray? = null
            try {
                val input = FileInputStream(file)
                stream = input
                val chunks = ArrayList<cB>()
                var size = 256
                while (true) {
                    val buffer = ByteArray(size)
                    var filled = 0
                    while (filled < size) {
                        val read = input.read(buffer, filled, size - filled)
                        if (read == -1) {
                            break
                        }
                        filled += read
                    }
                    val chunk: cB? = if (filled == 0) null else eB.J(buffer, 0, filled)
                    if (chunk == null) {
                        bytes = eB.I(chunks).b()
                        break
                    }
                    chunks.add(chunk)
                    size = Math.min(size + size, 8192)
                }
            } catch (e: IOException) {
                bytes = null
            } finally {
                Streams.closeQuietly(stream)
            }
            state = bytes
        }
        val bytes = state as ByteArray? ?: return null
        // Returns a copy, so changes made by a caller never reach the cached bytes.
        return Arrays.copyOf(bytes, bytes.size)
    }

    /**
     * Empty items and items containing the separator are rejected. createQueue splits the stored
     * string on that separator, so such an item could not be read back intact. Accepted items
     * schedule SyncTask(this, 6) under the same lock as remove.
     */
    fun add(item: String?): Boolean {
        if (!TextUtils.isEmpty(item) && !item!!.contains(extra as String)) {
            synchronized(queue as ArrayDeque<*>) {
                val added = (queue as ArrayDeque<String>).add(item)
                if (added) {
                    val task = SyncTask(this, 6)
                    (state as ScheduledThreadPoolExecutor).execute(task)
                }
                return added
            }
        }
        return false
    }

    /**
     * Passes timeUs and the sorted event times to Search.ceilIndex. An index at or past the end of
     * the array comes back as -1.
     */
    override fun c(timeUs: Long): Int {
        val times = payload as LongArray
        val index = Search.ceilIndex(times, timeUs, false)
        return if (index >= times.size) -1 else index
    }

    /**
     * The URL set by url is required; method and headers keep their defaults of GET and none.
     */
    fun build(): HttpRequest {
        if (target == null) {
            throw IllegalStateException("url == null")
        }
        return HttpRequest(this)
    }

    override fun begin() {}

    /**
     * Kind 15 does nothing. Every other kind treats target as the binder client and disconnects it
     * only while it is connected or still connecting, so a second call has no effect.
     */
    override fun finish() {
        when (kind) {
            15 -> {}
            else -> {
                val client: BaseClient? = target as Us?
                if (client != null && (client.isConnected() || client.isConnecting())) {
                    client.disconnect()
                }
            }
        }
    }

    /**
     * Kind 15. Builds Lb_2 and if_ from the stored parts. The new N4_2 is published to the nt
     * holder under the holder's monitor before module.z() builds the ad, which then goes to
     * target.b.
     */
    override fun onViewReady(view: View?) {
        val component = (state as In).e as Ln
        val params = extra as gq
        val wrapper = wk(rt(component, params), null, 1)
        val config = Lb_2(payload as mq, params, null)
        val graph = component.Y as jf
        val module = if_(graph.b, graph.c, config, wrapper)
        val listener = N4_2(component, module)
        val holder = queue as nt
        synchronized(holder) {
            holder.Y = listener
        }
        val ad: Ji = module.z()
        (target as td).b(ad)
    }

    /**
     * Collects the name of every null slot before failing, so one exception lists all gaps. For
     * example, null target and state give "Missing required properties: surface dynamicRange".
     */
    fun buildOutputConfig(): OutputConfig {
        var missing: String
        if (target == null) {
            missing = " surface"
        } else {
            missing = ""
        }
        if (payload == null) {
            missing = missing + " sharedSurfaces"
        }
        if (extra == null) {
            missing = Helpers.concat(missing, " mirrorMode")
        }
        if (queue == null) {
            missing = Helpers.concat(missing, " surfaceGroupId")
        }
        if (state == null) {
            missing = Helpers.concat(missing, " dynamicRange")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return OutputConfig(
            target as DeferredSurface?,
            payload as List<*>?,
            extra as Int?,
            queue as Int?,
            state as DynamicRange?
        )
    }

    /**
     * Event time at index i from the kind 5 array, which is sorted ascending.
     */
    override fun getEventTime(i: Int): Long {
        return (payload as LongArray)[i]
    }

    /**
     * Kind 5 counterpart of C. The root fills image pairs and text builders for timeUs and applies
     * styles from state and regions from extra. Image cues come first, then text cues in key
     * order.
     */
    override fun getCues(timeUs: Long): MutableList<Any?> {
        val root = target as TtmlNode
        val images = ArrayList<Pair<*, *>>()
        root.collectImages(timeUs, root.regionId, images)
        val texts = TreeMap<Any?, Any?>()
        root.collectText(timeUs, false, root.regionId, texts)
        val regions = extra as HashMap<*, *>
        root.applyStyles(timeUs, state as Map<*, *>, regions, root.regionId, texts)
        val cues = ArrayList<Any?>()
        for (pair in images) {
            // A pair whose image id has no stored data is skipped. A missing region for a pair
            // that does have data fails at the cast to TtmlRegion.
            val encoded = (queue as HashMap<*, *>)[pair.second] as String? ?: continue
            val bytes = Base64.decode(encoded, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            val region = regions[pair.first] as TtmlRegion
            cues.add(
                Caption(
                    null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0, Int.MIN_VALUE,
                    -Float.MAX_VALUE, region.width, region.height, false, Color.BLACK, region.verticalType, 0.0f
                )
            )
        }
        for (entry in texts.entries) {
            val region = regions[entry.key] as TtmlRegion
            val value = entry.value as CaptionBuilder
            val builder = value.text as SpannableStringBuilder
            for (span in builder.getSpans(0, builder.length, DeleteSpan::class.java)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // collapse runs of spaces
            var i = 0
            // Example: for "a␣␣␣b", at i 1 end stops at 4 with a run of 2, and delete(1, 3) leaves
            // "a b". Only the last space of each run survives.
            while (i < builder.length) {
                if (builder[i] == ' ') {
                    val next = i + 1
                    var end = next
                    while (end < builder.length && builder[end] == ' ') {
                        end++
                    }
                    val run = end - next
                    if (run > 0) {
                        builder.delete(i, run + i)
                    }
                }
                i++
            }
            // At most one leading space can remain after collapsing, so a single delete clears it.
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }
            i = 0
            // A space right after a newline is removed, so "x\n y" becomes "x\ny".
            while (i < builder.length - 1) {
                if (builder[i] == '\n') {
                    val next = i + 1
                    if (builder[next] == ' ') {
                        builder.delete(next, i + 2)
                    }
                }
                i++
            }
            // One trailing space is removed; because runs were collapsed, no second one can remain
            // before it.
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }
            i = 0
            // A space right before a newline is removed, so "x \ny" becomes "x\ny".
            while (i < builder.length - 1) {
                if (builder[i] == ' ') {
                    val next = i + 1
                    if (builder[next] == '\n') {
                        builder.delete(i, next)
                    }
                }
                i++
            }
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }
            // Every text cue takes line, anchor, position, width, text size and vertical type from
            // its region before build runs.
            value.line = region.line
            value.lineType = region.lineType
            value.lineAnchor = region.lineAnchor
            value.position = region.position
            value.size = region.width
            value.textSize = region.textSize
            value.textSizeType = region.textSizeType
            value.verticalType = region.verticalType
            cues.add(value.build())
        }
        return cues
    }

    /**
     * Only bitrate (target) and sampleRate (queue) are required; the three other slots may stay
     * null. Both missing gives "Missing required properties: bitrate sampleRate".
     */
    fun buildAudioSpec(): AudioSpec {
        var missing: String
        if (target == null) {
            missing = " bitrate"
        } else {
            missing = ""
        }
        if (queue == null) {
            missing = Helpers.concat(missing, " sampleRate")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return AudioSpec(target as Range<*>?, payload as Int?, extra as Int?, queue as Range<*>?, state as Int?)
    }

    /**
     * Number of distinct event times in the kind 5 array.
     */
    override fun getEventTimeCount(): Int {
        return (payload as LongArray).size
    }

    /**
     * Same as a suspended connection: queues the fallback value so a waiting consumer is not left
     * blocked.
     */
    override fun onConnectionFailed(result: ConnectResult?) {
        try {
            (queue as LinkedBlockingQueue<Any?>).put(fallbackSignals())
        } catch (e: InterruptedException) {
        }
    }

    /**
     * Every slot is cast to Int first, so a null slot throws before validation runs. -1 marks a
     * missing source or format, and rates and channel count must be positive. Example: (1, 44100,
     * 0, 2, -1) fails with " encodeSampleRate audioFormat". The settings object is built first but
     * returned only when nothing is missing.
     */
    fun buildAudioSettings(): AudioSettings {
        var missing = ""
        val audioSource = target as Int
        val captureSampleRate = payload as Int
        val encodeSampleRate = extra as Int
        val channelCount = queue as Int
        val audioFormat = state as Int
        val settings = AudioSettings(audioSource, captureSampleRate, encodeSampleRate, channelCount, audioFormat)
        if (audioSource == -1) {
            missing = " audioSource"
        }
        if (captureSampleRate <= 0) {
            missing = missing + " captureSampleRate"
        }
        if (encodeSampleRate <= 0) {
            missing = Helpers.concat(missing, " encodeSampleRate")
        }
        if (channelCount <= 0) {
            missing = Helpers.concat(missing, " channelCount")
        }
        if (audioFormat == -1) {
            missing = Helpers.concat(missing, " audioFormat")
        }
        if (!missing.isEmpty()) {
            throw IllegalArgumentException("Required settings missing or non-positive:" + missing)
        }
        return settings
    }

    /**
     * For each postponed move, its destination is mapped through the later ops with
     * findPositionOffset(…, i + 1); for each postponed add, every added position is mapped the
     * same way. Returns true as soon as one lands on position. Example: a lone add(start 2, count
     * 2) covers positions 2 and 3, so position 3 gives true.
     */
    fun canFindInPreLayout(position: Int): Boolean {
        val postponed = extra as ArrayList<*>
        val size = postponed.size
        for (i in 0 until size) {
            val op = postponed[i] as UpdateOp
            val type = op.type
            if (type == 8) {
                if (findPositionOffset(op.count, i + 1) == position) {
                    return true
                }
            } else if (type == 1) {
                var current = op.start
                val end = op.count + current
                while (current < end) {
                    if (findPositionOffset(current, i + 1) == position) {
                        return true
                    }
                    current++
                }
            }
        }
        return false
    }

    /**
     * Failure callback, chosen by kind. Kind 16 and 17 are handled inline, and 18 and 19 go to
     * their helpers. Any other kind is treated as a signal-generation failure.
     */
    override fun o(e: Throwable) {
        when (kind) {
            16 -> {
                if (AdFlags.INSTANCE.store.get(w7_2.a6) as Boolean) {
                    AdLog.logFailure("Native ad failed to load", e)
                }
                val graph = queue as Ze
                // Kind 16 builds the error from the graph's value and passes it to graph.y0, then
                // posts Gm(5, …) and notifies the listener.
                val error: AdErrorInfo = pB.m(e, (graph.C0.e() as Lg).l)
                (graph.y0.e() as qh).r0(error)
                val loader = state as f6_2
                (loader.Y as af).a().execute(Gm(5, this, error))
                Ai.o(error.code, "NativeAdLoader.onFailure", e)
                (target as N4_2).zza_3()
                val trackingEnabled = T7_2.c.s() as Boolean
                val event = extra as dr
                if (trackingEnabled) {
                    val tracker = payload as hr?
                    if (tracker != null) {
                        tracker.c(error)
                        event.m(e)
                        event.n(false)
                        tracker.a(event)
                        tracker.h()
                        // The tracker path returns here, so the event is never also sent to
                        // loader.y0.
                        return
                    }
                }
                event.i(error)
                event.m(e)
                event.n(false)
                val record: gr = event.j()
                (loader.y0 as ir).b(record)
                return
            }
            17 -> {
                val flags = AdFlags.INSTANCE
                if (flags.store.get(w7_2.a6) as Boolean) {
                    AdLog.logFailure("App open ad failed to load", e)
                }
                val loader = state as Ap
                // Kind 17 looks up the current ad first. Without one, pB.m gets null and the error
                // goes to loader.d and to the chain through loader.b(queue as yp).
                val ad = loader.e.i() as df?
                val error: AdErrorInfo
                if (ad == null) {
                    error = pB.m(e, null)
                } else {
                    error = pB.m(e, ad.e().l)
                }
                // Same monitor as onAppOpenLoaded. loader.j_2 is cleared in both success and
                // failure.
                synchronized(loader) {
                    loader.j_2 = null
                    if (ad != null) {
                        (ad.y0.e() as qh).r0(error)
                        if (flags.store.get(w7_2.z8) as Boolean) {
                            loader.b.execute(Gm(6, this, error))
                        }
                    } else {
                        loader.d.r0(error)
                        loader.b(queue as yp).a().e().f.c()
                    }
                    Ai.o(error.code, "AppOpenAdLoader.onFailure", e)
                    (target as eo).zza_3()
                    val tracker = payload as hr?
                    if (T7_2.c.s() as Boolean && tracker != null) {
                        tracker.c(error)
                        val event = extra as dr
                        event.m(e)
                        event.n(false)
                        tracker.a(event)
                        tracker.h()
                    } else {
                        val sink: ir = loader.h
                        val event = extra as dr
                        event.i(error)
                        event.m(e)
                        event.n(false)
                        sink.b(event.j())
                    }
                }
                return
            }
            18 -> {
                onInterstitialFailure(e)
                return
            }
            19 -> {
                onRewardedFailure(e)
                return
            }
            else -> {
                val message = e.message
                // Flag a8 chooses between reportAll and report. The tracker and the callback are
                // notified either way.
                if (AdFlags.INSTANCE.store.get(w7_2.a8) as Boolean) {
                    AdServices.INSTANCE.reporter.reportAll("SignalGeneratorImpl.generateSignals", e)
                } else {
                    AdServices.INSTANCE.reporter.report("SignalGeneratorImpl.generateSignals", e)
                }
                val tracker = SignalGenerator.createTracker(target as ListenableFuture<*>, payload as id)
                if (T7_2.e.s() as Boolean && tracker != null) {
                    val event = queue as dr
                    event.m(e)
                    event.n(false)
                    tracker.a(event)
                    tracker.h()
                }
                val callback = extra as ad?
                if (callback != null) {
                    try {
                        // Any other message gets the prefix "Internal error. ", so "x" becomes
                        // "Internal error. x" and a null message becomes "Internal error. null".
                        // Only the exact unsupported-format text is passed unchanged.
                        callback.H(
                            if ("Unknown format is no longer supported." != message) "Internal error. $message"
                            else message
                        )
                    } catch (e1: RemoteException) {
                        AdLogger.error("", e1)
                    }
                }
                return
            }
        }
    }

    /**
     * Kind 21. Normally puts exactly one value: the decoded response, or fallbackSignals when no
     * service is available or any step of the call throws. It then disconnects and quits the
     * HandlerThread. If queuing the fallback itself throws anything but InterruptedException, it
     * still disconnects and quits, then rethrows.
     */
    override fun onConnected() {
        val results = queue as LinkedBlockingQueue<Any?>
        val thread = state as HandlerThread
        var service: BaseProxy? = null
        try {
            // An IllegalStateException or DeadObjectException while getting the service leaves
            // service null, which leads to the fallback path below.
            service = (target as Us).getService() as Xs
        } catch (e: IllegalStateException) {
        } catch (e: DeadObjectException) {
        }
        if (service != null) {
            try {
                val request = Vs(1, payload as String, extra as String)
                val data = service.obtainData()
                v5_2.c(data, request)
                val reply = service.transact(data, 1)
                val response = v5_2.a(reply, Ws.CREATOR) as Ws
                reply.recycle()
                // The response is decoded from its raw bytes in Z only when Y is still null, and Z
                // is cleared afterwards. A decode failure becomes an IllegalStateException, which
                // the outer catch turns into the fallback value.
                if (response.Y == null) {
                    try {
                        val bytes = response.Z
                        response.Y = h4_2.n0(bytes, mB.b)
                        response.Z = null
                    } catch (e: DB) {
                        throw IllegalStateException(e)
                    } catch (e: NullPointerException) {
                        throw IllegalStateException(e)
                    }
                }
                response.b()
                results.put(response.Y)
            } catch (e: Throwable) {
                try {
                    results.put(fallbackSignals())
                } catch (e1: InterruptedException) {
                } catch (e1: Throwable) {
                    finish()
                    thread.quit()
                    throw e1
                }
            }
            finish()
            thread.quit()
            return
        }
        results.put(fallbackSignals())
        finish()
        thread.quit()
    }

    /**
     * Kind 1. Closes the input surface and, when present, the postview and secondary surfaces.
     * Each reader is closed by a listener on its surface's termination future, so it stays open
     * until that surface has terminated. The secondary surface is handled only when more than one
     * format was configured.
     */
    fun release() {
        com.bumptech.glide.c_2.e()
        val node = extra as CaptureNode
        com.bumptech.glide.c_2.e()
        val input = (node.inputEdge as InputEdge?)!!
        val primaryReader = (node.primaryReader as SafeImageReader?)!!
        val secondaryReader = node.secondaryReader as SafeImageReader?
        val surface: DeferredSurface = input.surface!!
        surface.close()
        Futures.nonCancelling(surface.terminationFuture)
            .addListener(CloseListener(primaryReader, 0), CameraExecutors.directExecutor())
        val postviewSurface: DeferredSurface? = input.postviewSurface
        if (postviewSurface != null) {
            postviewSurface.close()
            Futures.nonCancelling(input.postviewSurface.terminationFuture)
                .addListener(CloseListener(null, 1), CameraExecutors.directExecutor())
        }
        if (input.formats.size > 1) {
            val secondarySurface: DeferredSurface? = input.secondarySurface
            if (secondarySurface != null) {
                secondarySurface.close()
                Futures.nonCancelling(input.secondarySurface.terminationFuture)
                    .addListener(CloseListener(secondaryReader, 2), CameraExecutors.directExecutor())
            }
        }
    }

    /**
     * First reports every postponed op to the callback and returns them to the Pool. Then it
     * applies each pending op: it reports it and offsets the adapter by type, and for removes also
     * adds the count to view.y1.b. Pending ops of any other type are skipped, and the pending list
     * is recycled at the end.
     */
    fun consumePostponed() {
        val postponed = extra as ArrayList<*>
        val size = postponed.size
        for (i in 0 until size) {
            val op = postponed[i] as UpdateOp
            (queue as AdapterCallback).onDispatch(op)
        }
        recycleOps(postponed)
        val pending = payload as ArrayList<*>
        val pendingSize = pending.size
        for (i in 0 until pendingSize) {
            val op = pending[i] as UpdateOp
            val type = op.type
            val callback = queue as AdapterCallback
            if (type != 1) {
                if (type != 2) {
                    if (type != 4) {
                        if (type == 8) {
                            callback.onDispatch(op)
                            callback.offsetForMove(op.start, op.count)
                        }
                    } else {
                        callback.onDispatch(op)
                        callback.markChanged(op.start, op.count)
                    }
                } else {
                    callback.onDispatch(op)
                    val start = op.start
                    val count = op.count
                    val view = callback.recyclerView as RecyclerView
                    view.K(start, true, count)
                    view.B1 = true
                    view.y1.b += count
                }
            } else {
                callback.onDispatch(op)
                callback.offsetForAdd(op.start, op.count)
            }
        }
        recycleOps(pending)
    }

    /**
     * Builds one InputInfo per camera from that edge's resolution and the DualConfig half. A
     * camera is included only when its edge has a camera transform. The output edge can be linked
     * once. Its surface future goes to an OutputFactory that uses the primary config's format, and
     * the result reaches LinkCallback(13, this, edge, false).
     */
    fun linkOutputs(
        primaryCamera: CameraInternal?,
        secondaryCamera: CameraInternal?,
        primaryEdge: SurfaceEdge,
        secondaryEdge: SurfaceEdge,
        entry: Map.Entry<*, *>,
    ) {
        val edge = entry.value as SurfaceEdge
        val primarySize: Size = primaryEdge.streamSpec.resolution
        val primaryConfig: OutConfig = (entry.key as DualConfig).primary
        val primaryTransformCamera = if (primaryEdge.hasCameraTransform) primaryCamera else null
        val primaryInfo = InputInfo(
            primarySize,
            primaryConfig.cropRect,
            primaryTransformCamera,
            primaryConfig.rotationDegrees,
            primaryConfig.mirroring
        )
        val secondarySize: Size = secondaryEdge.streamSpec.resolution
        val secondaryConfig: OutConfig = (entry.key as DualConfig).secondary
        val secondaryTransformCamera = if (secondaryEdge.hasCameraTransform) secondaryCamera else null
        val secondaryInfo = InputInfo(
            secondarySize,
            secondaryConfig.cropRect,
            secondaryTransformCamera,
            secondaryConfig.rotationDegrees,
            secondaryConfig.mirroring
        )
        com.bumptech.glide.c_2.e()
        edge.checkNotClosed()
        Checks.checkState("Consumer can only be linked once.", !edge.consumerLinked)
        edge.consumerLinked = true
        val settable = edge.settableSurface
        Futures.addCallback(
            Futures.transformAsync(
                settable.getSurface(),
                OutputFactory(edge, settable, primaryConfig.format, primaryInfo, secondaryInfo),
                CameraExecutors.directExecutor()
            ),
            LinkCallback(13, this, edge, false),
            CameraExecutors.directExecutor()
        )
    }

    /**
     * Splits a remove or update into contiguous runs, measured after mapping each item through the
     * postponed ops, and dispatches each run in a first pass. Adds and moves are rejected. For a
     * remove the multiplier is 0, so every item maps from op.start, because earlier items are
     * already gone. For an update it is 1, so items map from consecutive positions.
     */
    fun dispatchAndUpdate(op: UpdateOp) {
        val type = op.type
        if (type == 1 || type == 8) {
            throw IllegalArgumentException("should not dispatch add or move for pre layout")
        }
        var tmpStart = updatePosition(op.start, type)
        var offsetStart = op.start
        val opType = op.type
        val positionMultiplier: Int
        if (opType != 2) {
            if (opType != 4) {
                throw IllegalArgumentException("op should be remove or update.$op")
            }
            positionMultiplier = 1
        } else {
            positionMultiplier = 0
        }
        var tmpCount = 1
        var p = 1
        while (p < op.count) {
            val updated = updatePosition(positionMultiplier * p + op.start, op.type)
            val current = op.type
            // A remove run continues while items map to the same start. An update run continues
            // only when the next item maps to tmpStart + 1. Example: remove(start 5, count 3) with
            // nothing postponed maps each item to 5, so one remove(5, 3) is dispatched.
            if (if (current != 2) current == 4 && updated == tmpStart + 1 else updated == tmpStart) {
                tmpCount++
            } else {
                val tmp = obtainOp(current, tmpStart, tmpCount)
                dispatchFirstPass(tmp, offsetStart)
                (target as Pool).release(tmp)
                // Only updates advance offsetStart by the dispatched count. For removes the
                // following items shift down into the same offset.
                if (op.type == 4) {
                    offsetStart += tmpCount
                }
                tmpCount = 1
                tmpStart = updated
            }
            p++
        }
        (target as Pool).release(op)
        if (tmpCount > 0) {
            val tmp = obtainOp(op.type, tmpStart, tmpCount)
            dispatchFirstPass(tmp, offsetStart)
            (target as Pool).release(tmp)
        }
    }

    /**
     * Kind 9 lists each certificate group as quoted Base64 strings. Base64.DEFAULT wraps lines and
     * ends each string with a newline, which appears inside the quotes. Every other kind uses the
     * default Object text.
     */
    override fun toString(): String {
        return when (kind) {
            9 -> {
                val builder = StringBuilder()
                builder.append(
                    "FontRequest {mProviderAuthority: " + (payload as String) + ", mProviderPackage: "
                            + (target as String) + ", mQuery: " + (extra as String?) + ", mCertificates:"
                )
                var i = 0
                while (true) {
                    val certificates = queue as List<*>
                    if (i >= certificates.size) {
                        break
                    }
                    builder.append(" [")
                    val list = certificates[i] as List<*>
                    for (j in 0 until list.size) {
                        builder.append(" \"")
                        builder.append(Base64.encodeToString(list[j] as ByteArray, Base64.DEFAULT))
                        builder.append("\"")
                    }
                    builder.append(" ]")
                    i++
                }
                builder.append("}mCertificatesArray: 0").toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Reports the op, then applies it at offsetStart rather than at op.start. A remove also sets
     * B1 and adds its count to view.y1.b. Any type other than remove (2) or update (4) throws
     * after the op has already been reported.
     */
    fun dispatchFirstPass(op: UpdateOp, offsetStart: Int) {
        val callback = queue as AdapterCallback
        callback.onDispatch(op)
        val type = op.type
        if (type != 2) {
            if (type != 4) {
                throw IllegalArgumentException("only remove and update ops can be dispatched in first pass")
            }
            callback.markChanged(offsetStart, op.count)
        } else {
            val count = op.count
            val view = callback.recyclerView as RecyclerView
            view.K(offsetStart, true, count)
            view.B1 = true
            view.y1.b += count
        }
    }

    /**
     * Maps position forward through the postponed ops from index firstPostponedItem onward.
     * Returns -1 when a postponed remove covers it. Example: with only remove(start 2, count 3),
     * position 3 gives -1 and position 6 gives 3.
     */
    fun findPositionOffset(position: Int, firstPostponedItem: Int): Int {
        var pos = position
        val postponed = extra as ArrayList<*>
        val size = postponed.size
        var index = firstPostponedItem
        while (index < size) {
            val op = postponed[index] as UpdateOp
            val type = op.type
            // For a move, the moved item itself jumps to the destination held in count. Any other
            // item drops by one when the source lies before it, then rises by one when the
            // destination is at or before it.
            if (type == 8) {
                val start = op.start
                if (start == pos) {
                    pos = op.count
                } else {
                    if (start < pos) {
                        pos--
                    }
                    if (op.count <= pos) {
                        pos++
                    }
                }
            } else {
                val start = op.start
                if (start <= pos) {
                    if (type == 2) {
                        val count = op.count
                        if (pos < start + count) {
                            return -1
                        }
                        pos -= count
                    } else if (type == 1) {
                        pos += op.count
                    }
                }
            }
            index++
        }
        return pos
    }

    /**
     * Returns a snapshot of the cameras in insertion order, taken under the repository lock, so
     * later additions do not change it.
     */
    fun getCameras(): LinkedHashSet<Any?> {
        synchronized(target!!) {
            return LinkedHashSet<Any?>((payload as LinkedHashMap<*, *>).values)
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    fun getCodec(): MessageCodec {
        if (extra == null) {
            extra = ApiCodec(this)
        }
        return extra as ApiCodec
    }

    /**
     * Copies the id set before iterating and adds each camera under the repository lock. A
     * CameraUnavailableException becomes an InitException, and cameras added before the failure
     * stay in the map.
     */
    @Throws(InitException::class)
    fun addCameras(factory: CameraFactory) {
        synchronized(target!!) {
            try {
                for (id in LinkedHashSet<String>(factory.cameraIds)) {
                    CamLog.debug("CameraRepository", "Added camera: $id")
                    (payload as LinkedHashMap<Any?, Any?>).put(id, factory.getCamera(id))
                }
            } catch (e: CameraUnavailableException) {
                throw InitException(e)
            }
        }
    }

    /**
     * Number of event times in the kind 10 array.
     */
    override fun zza(): Int {
        return (payload as LongArray).size
    }

    companion object {
        @JvmField
        var instanceCount: Int = 0

        /**
         * Builds a new value on every call. onConnected, onConnectionSuspended and
         * onConnectionFailed queue it whenever the real response cannot be delivered.
         */
        @JvmStatic
        fun fallbackSignals(): h4_2 {
            val builder: rB = h4_2.Y()
            builder.d()
            h4_2.G(builder.Y as h4_2, 32768L)
            return builder.b() as h4_2
        }

        /**
         * package_name is added only when flag Z7_2.b is on, and dynamite_version is read from the
         * installed module at call time. The other fields are fixed values, apart from js and mf.
         */
        @JvmStatic
        fun buildFlagsRequest(context: Context, versionInfo: VersionInfo): JSONObject {
            val json = JSONObject()
            try {
                if (Z7_2.b.s() as Boolean) {
                    json.put("package_name", context.packageName)
                }
                json.put("js", versionInfo.jsVersion)
                json.put("mf", Z7_2.c.s())
                json.put("cl", "785558560")
                json.put("rapid_rc", "dev")
                json.put("rapid_rollup", "HEAD")
                json.put("admob_module_version", 12451000)
                json.put("dynamite_local_version", 252530000)
                json.put("dynamite_version", ModuleVersions.remoteVersion(context, "com.google.android.gms.ads.dynamite", false))
                json.put("container_version", 12451000)
            } catch (e: JSONException) {
                // whatever was filled in before the failure is still returned
            }
            return json
        }

        /**
         * Creates a session whose settings come from JavaScript and binds it to the handler's
         * partner and WebView. The session is stored under sessionId, and HashMap.put replaces any
         * earlier session with the same id. It then receives the current view from extra and each
         * obstruction, skipped while session.f is true, before session.c() runs.
         */
        @JvmStatic
        fun startSession(handler: AdTaskHandler, sessionId: String) {
            val config = ct.a(Zr.DEFINED_BY_JAVASCRIPT, bs.DEFINED_BY_JAVASCRIPT, ds.JAVASCRIPT, ds.JAVASCRIPT, false)
            val partner = handler.target as z7_2
            val view = handler.payload as WebView
            val context = i2_2(partner, view, null, null, Xr.HTML)
            val session = Yr(config, context, sessionId)
            (handler.queue as HashMap<Any?, Any?>).put(sessionId, session)
            val ref = handler.extra as ViewRef?
            session.b(if (ref == null) null else ref.get() as View?)
            for (obstruction in (handler.state as ms).a as ArrayList<ls>) {
                val obstructionView = obstruction.a.get() as View?
                if (session.f) {
                    continue
                }
                session.b.a(obstructionView, obstruction.c)
            }
            session.c()
        }

        /**
         * Builds a kind 29 handler and reloads its deque from preferences under the deque's
         * monitor. The stored string is parsed only when it contains the separator, so "a,b,"
         * yields a and b while a bare "a" yields nothing. Empty parts from a trailing separator
         * are skipped.
         */
        @JvmStatic
        fun createQueue(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor): AdTaskHandler {
            val handler = AdTaskHandler(preferences, executor)
            val items = handler.queue as ArrayDeque<String>
            synchronized(items) {
                items.clear()
                val stored = (handler.target as SharedPreferences).getString(handler.payload as String, "")
                if (!TextUtils.isEmpty(stored) && stored!!.contains(handler.extra as String)) {
                    val parts = stored.split(Regex(handler.extra as String)).toTypedArray()
                    if (parts.size == 0) {
                        Log.e(
                            "FirebaseMessaging",
                            "Corrupted queue. Please check the queue contents and item separator provided"
                        )
                    }
                    for (part in parts) {
                        if (!TextUtils.isEmpty(part)) {
                            items.add(part)
                        }
                    }
                }
            }
            return handler
        }

        /**
         * Logs the exception's simple class name, message and full stack trace as one error entry.
         */
        @JvmStatic
        fun logError(e: Throwable) {
            Log.e(
                "WebChromeClientImpl",
                e.javaClass.simpleName + ", Message: " + e.message + ", Stacktrace: "
                        + Log.getStackTraceString(e)
            )
        }
    }
}
