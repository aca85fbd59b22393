/*
 * Lets a single class serve many unrelated callback interfaces: each instance holds one untyped
 * target plus an integer kind, and every method casts target to the one type it needs. The
 * constructors choose the target and, for some kinds, register a channel handler. Methods that
 * serve several roles (onFailure, onSuccess, onMethodCall, createService) switch on kind to pick
 * their behaviour. Each instance must therefore only receive calls that match the type its target
 * was given, because a mismatched call fails at the cast. putValue, removeValue and removeScope
 * all work on the HashSlotMap that the kind 13 constructor stores.
 */
@file:Suppress("UNCHECKED_CAST")

package app.bridge2

import androidx.collection.ArrayMap
import app.media.HostView
import app.media.RendererHolder
import app.media.RendererListener

import app.sheet.ColorLocals
import app.sheet.ColorOverride
import app.sheet.ColoredNode
import app.sheet.ContentLocals
import app.sheet.TextStyleSpec

import app.sync.QueryKey
import app.sync.ListenRequest

import java.util.concurrent.CancellationException
import app.dispatch.CaptureTarget
import app.dispatch.SessionHandle

import app.tasks2.ListenHandler
import app.tasks2.ListenHook
import app.tasks2.ListenTag
import app.tasks2.NodePath
import app.tasks2.SyncManager

import app.config.ImmutableMap
import app.config.MapBuilder

import app.consent.ApplicationService
import app.consent.ConsentChecks
import app.consent.ConsentController
import app.consent.ConsentDefaults
import app.consent.ConsentService
import app.consent.ServiceFactory

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.camerax.channel.ChannelRegistrarUtil

import app.graphics.ColorSource
import app.graphics.ColorValue

import app.a11y.AccessibilityMessages
import app.a11y.handler
import app.actions.PendingAction
import app.ads.AdContext
import app.async.FutureListener
import app.async.PendingFuture
import app.callbacks.CallbackBox
import app.channels.CallChannel
import app.channels.CallHandler
import app.channels.CallRequest
import app.channels.CallResult
import app.channels.ChannelOptions
import app.channels.KeyboardCodec
import app.channels.MessageBus
import app.channels.MessageHandler
import app.channels.MessageListener
import app.channels.ReplyCallback
import app.channels.SystemMessageCodec
import app.collections.HashSlotMap
import androidx.collection.MutableScatterSet
import app.collections.SlotTables
import app.completion.ResultSink
import app.core.AppHolder
import app.engine.EngineBus
import app.engine.MessageRouter
import app.functions.Transform
import app.futures.AsyncTransform
import app.futures.FutureUtils
import app.futures.ResultCallback
import app.handlers.DispatchingHandler
import app.input.CursorState
import app.input.CursorTarget
import app.lifecycle.LifecycleHook
import app.node.NodeLocals
import app.queue.TaskQueueHandle
import app.query.QueryDescriptor
import app.remote.RemoteInvocation
import app.remote.RequestPayload
import app.remote.ServiceClient
import app.remote.ServiceProxy
import app.sensitive.SensitiveChannelState
import app.sensitive.SensitivityController
import app.state.StateListener
import app.support.KeyboardHandler
import app.target.TargetKeys
import app.tasks.TaskSource
import app.text.Messages
import app.textactions.TextProcessor
import app.tracking.QueryTracker
import app.tracking.TrackedQuery
import app.trees.TreeVisitor
import app.util.SyncUtils
import app.workprefs.PreferenceEntry

import android.app.Application
import android.os.Build
import android.os.Parcel
import android.util.Log
import android.view.PointerIcon

import androidx.work.impl.WorkDatabase

import com.google.android.gms.internal.ads.Sc

import java.nio.ByteBuffer
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeoutException

/**
 * target is fixed by the constructor but stays mutable. kind is read later by the multi-role
 * methods: 7 and 14 in the future callbacks, 18 in onMethodCall, and 22 in createService. Other
 * values fall into each method's else branch.
 */
class ChannelHandler(
    @JvmField var target: Any?,
    @JvmField val kind: Int,
) : RemoteInvocation, LifecycleHook, RendererListener, ColorSource, ResultCallback, MessageBus, ListenHandler, TreeVisitor, MessageListener, CallHandler, AsyncTransform, ServiceFactory, StateListener, FutureListener, io.flutter.view.q_2 {

    private fun logError(e: Throwable) {
    }

    /**
     * Kind 20 stores the built object as target. Any other kind stores a navigation CallChannel
     * whose method calls go to a DispatchingHandler, so target is a CallChannel for those kinds.
     */
    constructor(bus: EngineBus, kind: Int) : this(null as Any?, kind) {
        when (kind) {
            20->{
                target=Sc(bus, "flutter/system", SystemMessageCodec.INSTANCE, null, 4)
            }
            else->{
                // The handler is wired to the channel only after the channel is kept as target,
                // but it gets no reference to this instance.
                val handler=DispatchingHandler(5)
                val channel = CallChannel(bus, "flutter/navigation", ChannelOptions.DEFAULT, null)
                target = channel
                channel.setMethodCallHandler(handler)
            }
        }
    }
    /**
     * target stays null here. The keyboard channel is reached through the KeyboardHandler, which
     * holds this instance, so methods that cast target must not be called on this variant.
     */
    constructor(bus: MessageBus) : this(null as Any?, 16) {
        val handler = KeyboardHandler(this)
        CallChannel(bus, "flutter/keyboard", KeyboardCodec.INSTANCE, null).setMethodCallHandler(handler)
    }
    /**
     * Kind 13 ends with an empty HashSlotMap for the value-set methods below. Every other kind
     * ends with a MapBuilder that names a CaptureTarget.
     */
    constructor(kind: Int) : this(null as Any?, kind) {
    when(kind){
        13->{
            target = SlotTables.EMPTY_METADATA

    target = HashSlotMap<Any?, Any?>()
        }
        else->{
    // The same object is read as an ImmutableMap for the class check and then written through as a
    // MapBuilder.
    val options: ImmutableMap = MapBuilder.create()
    target = options
    val classKey = TargetKeys.TARGET_CLASS
    // valueOf throws IllegalArgumentException for an absent key, and that case is turned into null
    // so a missing class counts as unset.
    val targetClass = try {
        options.valueOf(classKey)
    } catch ( _: IllegalArgumentException) {
        null
    } as Class<*>?
    if (targetClass != null && targetClass != CaptureTarget::class.java) throw IllegalArgumentException(
        "Invalid target class configuration for " + this + ": " + targetClass
    )
    val builder = target as MapBuilder
    // The class key is always written, even when it was already CaptureTarget.
    builder.put(TargetKeys.TARGET_CLASS, config.WorkData.OPTIONAL, CaptureTarget::class.java)
    val nameKey = TargetKeys.TARGET_NAME
    val targetName: Any? = try {
        builder.valueOf(nameKey)
    } catch ( _: IllegalArgumentException) {
        null
    }
    // A name is generated only when none is present, for example the canonical name followed by
    // "-" and a random UUID. A preset name is kept as it is.
    if (targetName == null) {
        val name = (CaptureTarget::class.java.canonicalName + "-") + UUID.randomUUID()
        builder.put(TargetKeys.TARGET_NAME, config.WorkData.OPTIONAL, name)
    }
        }
    }
    }

    /**
     * The query's path and params are rebuilt into the same QueryKey shape that listen stores
     * under, so removeListen can find the entry.
     */
    override fun unlisten(query: QueryDescriptor) {
        val connection = (target as SyncManager).connection
        val list = query.path.asList()
        val map = query.params.asMap()
        val key = QueryKey(list, map)
        val logger = connection.logger
        if (logger.isDebugEnabled()) {
            logger.debug( "unlistening on $key", null)
        }
        // The unlisten action is sent only if an entry was really removed and the connection is
        // up. An unknown key or an offline connection just falls through to the idle check.
        val request = connection.removeListen(key)
        if (request != null && connection.isConnected()) {
            val action = HashMap<Any?, Any?>()
            val listened = request.query
            action["p"] = SyncUtils.joinPath(listened.path)
            val tag = request.tag
            // Params go out under "q" only together with the tag under "t". An untagged listen
            // sends just the joined path under "p".
            if (tag != null) {
                action["q"] = listened.params
                action["t"] = tag
            }
            connection.sendAction("n", false, action, null)
        }
        // This runs on every call, whether or not anything was removed or sent.
        connection.doIdleCheck()
    }

    /**
     * Resolves a colour in three steps. First the style's own colour is used. If that is
     * unspecified, a local override is used when it is itself specified. Otherwise the content
     * colour is used. For example, a style of 16 with an override of 16 ends with the content
     * colour.
     */
    override fun resolveValue(): Long {
        val node = target as ColoredNode
        var color = (node.styleHolder.value as TextStyleSpec).color
        // 16L is the packed form of an unspecified color
        if (color == 16L) {
            val overrideColor = NodeLocals.read(node, ColorLocals.localOverride) as ColorOverride?
            if (overrideColor != null) {
                color = overrideColor.color
                if (color != 16L) {
                    return color
                }
            }
            // The content colour is returned without checking whether it is also unspecified.
            color = (NodeLocals.read(node, ContentLocals.contentColor) as ColorValue).value
        }
        return color
    }

    /**
     * Runs the Transform synchronously on the caller's thread and wraps the outcome in an
     * already-completed future. An exception from apply escapes this method instead of failing the
     * future.
     */
    override fun apply(o: Any?): PendingFuture {
        val transform = target as Transform
        return FutureUtils.immediate(transform.apply(o))
    }

    /**
     * Each call builds fresh default ChannelOptions, so every queue is requested with the same
     * settings.
     */
    override fun makeBackgroundTaskQueue(): TaskQueueHandle {
        val options = ChannelOptions()
        return (target as MessageRouter).makeBackgroundTaskQueue(options)
    }

    override fun send(str: String, byteBuffer: ByteBuffer) {
        (target as MessageRouter).send(str, byteBuffer, null)
    }

    /**
     * The session is released first, and only then is its release future completed with null.
     * Anything waiting on that future therefore resumes after the release.
     */
    override fun close() {
        val session = target as SessionHandle
        session.release()
        session.releaseFuture.set(null)
    }

    override fun setMessageHandler(str: String, handler: MessageHandler?, queue: TaskQueueHandle?) {
        (target as MessageRouter).setMessageHandler(str, handler, queue)
    }

    /**
     * Kind 7 ignores failures. Kind 14 passes only a TimeoutException on to the sink and turns
     * every other error into an empty list. Any other kind resolves the Completer with null on
     * cancellation and rejects it for all other errors.
     */
    override fun onFailure(e: Throwable) {
        when(kind){
            7->{

            }
            14->{

            val sink = target as ResultSink

            if(e is TimeoutException){
                sink.setException(e)
            }else{
                sink.set(Collections.emptyList<Any?>())
            }
            }
            else->{

            val holder = target as CallbackToFutureAdapter.Completer<Any?>
            if(e is CancellationException){
                ChannelRegistrarUtil.resolve( null,holder )
            } else {
                ChannelRegistrarUtil.reject(holder, e)
            }
            }
        }
    }

    /**
     * Handles accessibility messages that carry a "type" key and an optional "data" map. Every
     * path replies with null, including the early exit when no handler is attached.
     */
    override fun onMessage(o: Any?, reply: channels.ReplyListener) {
        val messages = target as AccessibilityMessages

        // Without a handler, no message field is read, so malformed messages are also answered
        // quietly.
        if (messages.handler as io.flutter.view.a_2? == null) {
            reply.reply(null)
            return
        }
        val message = o as HashMap<*, *>
        val type = message["type"] as String
        // data is read for all types, but only tooltip and announce use it, to fetch their
        // "message" text.
        val data = message["data"] as HashMap<*, *>?
            when (type) {
                "tooltip" -> {
                    val text = data!!["message"] as String?
                    if (text != null) {
                        val handler = messages.handler as io.flutter.view.a_2
                        val sdkInt = Build.VERSION.SDK_INT
                        // Tooltips act only below API 28. On 28 and later the tooltip text is read
                        // but nothing is emitted.
                        if (sdkInt < 28) {
                        val bridge = handler.a
                        val event = bridge.d(
                            0,
                            32
                        )
                        event.text.add(text)
                        bridge.h(event)
                        }
                    }
                }
                "longPress" -> {
                    val nodeId = message["nodeId"] as Int?
                    if (nodeId != null) {
                        val handler = messages.handler as io.flutter.view.a_2
                        val bridge = handler.a
                        // longPress, tap and focus make the same call with the nodeId and differ
                        // only in the second argument: 2, 1 and 8. A missing nodeId skips the
                        // call.
                        bridge.g(nodeId, 2)
                    }
                }

                "tap" -> {
                    val nodeId = message["nodeId"] as Int?
                    if (nodeId != null) {
                        val handler = messages.handler as io.flutter.view.a_2
                        val bridge = handler.a
                        bridge.g(nodeId, 1)
                    }
                }

                "focus" -> {
                    val nodeId = message["nodeId"] as Int?
                    if (nodeId != null) {
                        val handler = messages.handler as io.flutter.view.a_2
                        val bridge = handler.a
                        bridge.g(nodeId, 8)
                    }
                }

                "announce" -> {
                    val text = data!!["message"] as String?
                    if (text != null) {
                        val handler = messages.handler as io.flutter.view.a_2
                        val sdkInt = Build.VERSION.SDK_INT
                        // On API 36 and above a deprecation warning is logged first, but the
                        // announcement is still made on every API level.
                        if (sdkInt >= 36) {
                            Log.w(
                                "AccessibilityBridge",
                                "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)"
                            )
                        }
                        val bridge = handler.a
                        bridge.a.announceForAccessibility(text)
                    }
                }
            }
        // Unknown types reach this reply as well, so the sender always gets an answer.
        reply.reply(null)
    }

    override fun setRenderer(renderer: io.flutter.embedding.engine.renderer.k_2) {
        (target as RendererHolder).renderer = renderer
    }

    override fun disable() {
        (target as ConsentController).setActive(false)
    }

    override fun onPause() {
    }

    /**
     * Registers a listen for a query that must not already be listened to. completionHook is
     * wrapped in a CallbackBox of kind 9 together with this instance. The tag, if any, contributes
     * only its id.
     */
    override fun listen(query: QueryDescriptor, tag: ListenTag?, hashHook: ListenHook, completionHook: ListenHook) {
        val connection = (target as SyncManager).connection
        val list = query.path.asList()
        val map = query.params.asMap()
        val tagId = if (tag != null) tag.id else null
        val callback = CallbackBox(9, this, completionHook, false)
        val key = QueryKey(list, map)
        val logger = connection.logger
        if (logger.isDebugEnabled()) {
            logger.debug("Listening on $key", null)
        }
        val listens = connection.listens
        // hardAssert enforces one listen per QueryKey, so a second listen for the same path and
        // params fails here before anything is stored.
        val notListened = !listens.containsKey(key)
        SyncUtils.hardAssert(notListened, "listen() called twice for same QuerySpec.")
        if (logger.isDebugEnabled()) {
            logger.debug("Adding listen query: $key", null)
        }
        // The request is stored even while offline, so the listens map holds every active listen
        // whether or not it has been sent yet.
        val request = ListenRequest(callback, key, tagId, hashHook)
        listens[key] = request
        if (connection.isConnected()) {
            connection.sendListen(request)
        }
        // As in unlisten, the idle check runs whether or not the request was sent.
        connection.doIdleCheck()
    }

    override fun clearRenderer() {
        (target as RendererHolder).renderer = null
    }

    override fun send(s: String, buffer: ByteBuffer, reply: ReplyCallback?) {
        (target as MessageRouter).send(s, buffer, reply)
    }

    /**
     * Writes a parcel made of the proxy's interface token, the presence flag and the optional
     * payload, then sends it with code 1 and flag 1.
     */
    override fun transact(p0: Any?, p1: Any?) {
        val client = p0 as ServiceClient
        val source = p1 as TaskSource
        val proxy = client.getService() as ServiceProxy
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(proxy.descriptor)
        val payload = target as RequestPayload?
        // A leading 0/1 flags whether the payload follows
        if (payload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payload.writeToParcel(parcel, 0)
        }
        try {
            // The parcel is recycled in finally so it is returned even if transact throws. In that
            // case setResult below is never reached.
            proxy.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        // The task is completed with null only after transact has returned.
        source.setResult(null)
    }

    override fun setMessageHandler(s: String, handler: MessageHandler?) {
        (target as MessageRouter).setMessageHandler(s, handler, null)
    }

    /**
     * Kind 18 serves the text-processing methods through the TextProcessor held in a CallbackBox.
     * Every other kind serves the sensitive-content methods through SensitiveChannelState.
     */
    override fun onMethodCall(call: CallRequest, result: CallResult) {
        when(kind){
            18->{
                val box = target as CallbackBox
                // When no processor is set, the call is neither answered nor marked unimplemented.
                val processor = box.payload as TextProcessor?
                if (processor != null) {
                    val method = call.method
                    val arguments = call.arguments
                    when (method) {
                        "ProcessText.queryTextActions" -> {
                            try {
                                val actions = processor.queryTextActions()
                                result.success(actions)
                            } catch (e: IllegalStateException) {
                                result.error(null, "error", e.message)
                            }
                        }

                        "ProcessText.processTextAction" -> {
                            try {
                                // The arguments are expected positionally as an action id, the
                                // text, and a read-only flag. A wrong shape throws a
                                // ClassCastException, which the catch below does not handle.
                                val list = arguments as ArrayList<*>
                                val id = list[0] as String
                                val text = list[1] as String
                                val readOnly = list[2] as Boolean
                                processor.processTextAction(id, text, readOnly, result)
                            } catch (e2: IllegalStateException) {
                                result.error(null, "error", e2.message)
                            }
                        }

                        else -> {
                            result.notImplemented()
                        }
                    }
                }
            }
            else->{
                // As in kind 18, a null delegate leaves the call unanswered.
                val state = target as SensitiveChannelState
                if ((state.delegate as SensitivityController?) != null) {

                    val method = call.method
                        when (method) {
                            "SensitiveContent.getContentSensitivity" -> {
                                try {
                                    val controller = state.delegate as SensitivityController
                                    val sensitivity = controller.currentSensitivity()
                                    // Sensitivity values 0 to 2 pass through unchanged, and any
                                    // other value reports 3. For example, a controller value of 7
                                    // is sent as 3.
                                    val index: Int = when (sensitivity) {
                                        0 -> 0
                                        1 -> 1
                                        2 -> 2
                                        else -> 3
                                    }
                                    result.success(index)
                                } catch (e3: IllegalStateException) {
                                    result.error(null, "error", e3.message)
                                } catch (e4: IllegalArgumentException) {
                                    result.error(null, "error", e4.message)
                                }
                            }

                            "SensitiveContent.setContentSensitivity" -> {
                                // This cast happens outside the try, so a non-Int argument is not
                                // turned into an error result.
                                val requested = call.arguments as Int
                                try {
                                    val controller = state.delegate as SensitivityController
                                    // Only 0 to 2 are accepted. Any other index builds an
                                    // IllegalArgumentException that the catch below reports
                                    // through result.error, so the controller is never called.
                                    val index = when (requested) {
                                        0 -> 0
                                        1 -> 1
                                        2 -> 2
                                        else -> throw IllegalArgumentException(
                                            Messages.wrap(
                                                requested,
                                                "contentSensitivityIndex ",
                                                " not known to the SensitiveContentChannel."
                                            )
                                        )
                                    }
                                    controller.applySensitivity(index)
                                    result.success(null)
                                } catch (e3: IllegalStateException) {
                                    result.error(null, "error", e3.message)
                                } catch (e4: IllegalArgumentException) {
                                    result.error(null, "error", e4.message)
                                }
                            }

                            "SensitiveContent.isSupported" -> result.success(Build.VERSION.SDK_INT >= 35)
                            else -> result.notImplemented()
                        }
                }
            }
        }
    }

    override fun onResume() {
    }

    /**
     * Mirrors onFailure. Kind 7 runs the pending action. Kind 14 hands the sink a list. Any other
     * kind resolves the Completer with null and drops the value.
     */
    override fun onSuccess(o: Any?) {
        when(kind){
            7->{
                 (target as PendingAction).run()
            }
            14->{
                val sink = target as ResultSink

                // The result is copied into a new ArrayList, so later changes to the incoming list
                // do not reach the sink.
                val list = o as List<*>
                val copy = ArrayList(list)
                sink.set(copy)
            }else->{
            ChannelRegistrarUtil.resolve( null,target as CallbackToFutureAdapter.Completer<Any?>)

            }
        }
    }

    /**
     * Maps a cursor name to a system pointer icon id and applies it to the state's view. The name
     * table is static and built lazily on the first call, then shared by every later call.
     */
    fun setCursorIcon(kind: String) {

        val state = target as CursorState

        val view = state.view as CursorTarget
        // The table is built only while the static field is null. After that, every instance reads
        // the same map.
        val ids = CursorState.cursorIds
        if (ids == null) {
            val newIds = ArrayMap<String, Int>(0)
            newIds["alias"] = 1010
            newIds["allScroll"] = 1013
            newIds["basic"] = 1000
            newIds["cell"] = 1006
            newIds["click"] = 1002
            newIds["contextMenu"] = 1001
            newIds["copy"] = 1011
            newIds["forbidden"] = 1012
            newIds["grab"] = 1020
            newIds["grabbing"] = 1021
            newIds["help"] = 1003
            newIds["move"] = 1013
            newIds["none"] = 0
            newIds["noDrop"] = 1012
            newIds["precise"] = 1007
            newIds["text"] = 1008
            newIds["resizeColumn"] = 1014
            newIds["resizeDown"] = 1015
            newIds["resizeDownLeft"] = 1016
            newIds["resizeDownRight"] = 1017
            // Several names share one id. resizeColumn, resizeLeft, resizeRight and
            // resizeLeftRight all give 1014, and allScroll and move both give 1013.
            newIds["resizeLeft"] = 1014
            newIds["resizeLeftRight"] = 1014
            newIds["resizeRight"] = 1014
            newIds["resizeRow"] = 1015
            newIds["resizeUp"] = 1015
            newIds["resizeUpDown"] = 1015
            newIds["resizeUpLeft"] = 1017
            newIds["resizeUpRight"] = 1016
            newIds["resizeUpLeftDownRight"] = 1017
            newIds["resizeUpRightDownLeft"] = 1016
            newIds["verticalText"] = 1009
            newIds["wait"] = 1004
            newIds["zoomIn"] = 1018
            newIds["zoomOut"] = 1019
            CursorState.cursorIds = newIds
        }
        // Unknown cursor kinds fall back to the basic arrow (1000)
        val iconId: Int = CursorState.cursorIds!!.getOrDefault(kind, 1000)
        // The view is used both as a CursorTarget, to set the icon, and as a HostView, for the
        // Context that getSystemIcon needs.
        val hostView = view as HostView
        view.setPointerIcon(PointerIcon.getSystemIcon(hostView.getContext(), iconId))
    }

    /**
     * Adds [value] under [scope]; a second distinct value turns the entry into a set.
     */
    fun putValue(scope: Any?, value: Any?) {
        // An entry is either a single value or a MutableScatterSet. Re-adding the same reference
        // keeps a single value, and a different one promotes the entry to a set. For example,
        // putting a and then b gives {a, b}.
        var stored = value
        val map = target as HashSlotMap<Any?, Any?>
        // A negative index means the key is absent, and its bitwise inverse is the free slot. For
        // example, -5 writes to slot 4.
        val index = map.indexForInsert(scope)
        val absent = index < 0
        val existing = if (absent) null else map.values[index]
        if (existing != null) {
            // A value added to an existing set is not added again if the set already holds it, and
            // the set object itself is stored back.
            if (existing is MutableScatterSet<*>) {
                (existing as MutableScatterSet<Any?>).add(stored)
                stored = existing
            } else if (existing !== stored) {
                val set = MutableScatterSet<Any?>()
                set.add(existing)
                set.add(stored)
                stored = set
            } else {
                stored = existing
            }
        }
        if (absent) {
            // On a new key, both the key and the value slot are written directly at the reserved
            // slot.
            val slot = index.inv()
            map.keys[slot] = scope
            map.values[slot] = stored
        } else {
            map.values[index] = stored
        }

    }


    /**
     * Hands out sequential ids from a persisted counter. It returns the stored value and stores
     * the next one, so a stored 4 returns 4 and leaves 5. A missing counter returns 0 and stores
     * 1.
     */
    fun nextJobSchedulerId(maxId: Int): Int {
            // Locking on the class object serializes callers across every instance, not just this
            // one.
            synchronized (ChannelHandler::class.java) {
                val workDatabase = target as WorkDatabase
                workDatabase.beginTransaction()
                val id = try {
                // The read, increment and write happen inside one database transaction, which is
                // committed only if the insert succeeds.
                val stored = workDatabase.j().getLongValue("next_job_scheduler_id")
                val current = stored?.toInt() ?: 0
                // The stored id wraps to 0 after Int.MAX_VALUE
                val next = if (current == Int.MAX_VALUE) 0 else current + 1
                    workDatabase.j().insertPreference(PreferenceEntry("next_job_scheduler_id", next.toLong()))
                workDatabase.setTransactionSuccessful()
                    // The value read before incrementing is the one handed out.
                    current
                } finally {
                    workDatabase.endTransaction()
                }
                // Ids outside 0..maxId restart the counter and yield 0
                return if (id in 0..maxId) id else
                {
                    (target as WorkDatabase).j().insertPreference(PreferenceEntry("next_job_scheduler_id", 1))
                    // Out-of-range values store 1 and return 0, so the following call yields 1.
                    // With maxId = 10 and a stored 12, this returns 0.
                    0
                }
            }
    }

    /**
     * Returns true only if value was present under scope. When a set becomes empty, or a single
     * value matches, the whole key is dropped. A single value is compared with ==, unlike the
     * reference check in removeScope.
     */
    fun removeValue(scope: Any?, value: Any?): Boolean {
        val map = target as HashSlotMap<Any?, Any?>
        var found = false
        val existing = map.get(scope)
        if (existing == null) {
            return false
        }
        // Removing from a set that still holds other members leaves the key in place, with the
        // smaller set.
        if (existing is MutableScatterSet<*>) {
            val set = existing as MutableScatterSet<Any?>
            found = set.remove(value)
            if (found && set.isEmpty()) {
                map.remove(scope)
            }
            return found
        }
        if (existing == value) {
            map.remove(scope)
            found = true
        }
        return found
    }

    /**
     * Removes [scope] from every entry, dropping entries that are left empty.
     */
    fun removeScope(scope: Any?) {
        // Walks the slot table word by word. Each Long in metadata holds eight one-byte slot
        // markers, and the last element is not scanned as its own word.
        val map = target as HashSlotMap<Any?, Any?>
        val metadata = map.metadata
        val last = metadata.size - 2
        if (last >= 0) {
            var i = 0
            // Each metadata word covers eight slots; a byte below 128 marks a full slot
            while (true) {
                var m = metadata[i]
                // The mask equals all eight high bits only when every byte passes the high-bit
                // test. A byte below 128 has a clear high bit and can never pass it, so a word is
                // skipped only when it holds no full slot.
                if ((m.inv() shl 7 and m and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // This yields 8 for every word before the last. On the last word, i minus last
                    // is 0, its inverse is -1, and shifting that right by 31 gives 1, so only 7
                    // slots are scanned there.
                    val slots = 8 - ((i - last).inv() ushr 31)
                    for (i1 in 0 until slots) {
                        if ((m and 0xffL) < 128L) {
                            val slot = (i shl 3) + i1
                            val key = map.keys[slot]
                            val value = map.values[slot]
                            // A set member equal to scope is removed, and the slot is cleared once
                            // the set is empty. A single value must be the same reference as scope
                            // to be cleared.
                            val emptied = if (value is MutableScatterSet<*>) {
                                val set = value as MutableScatterSet<Any?>
                                set.remove(scope)
                                set.isEmpty()
                            } else {
                                value === scope
                            }
                            if (emptied) {
                                map.removeValueAt(slot)
                            }
                        }
                        m = m shr 8
                    }
                    // Only the last word scans fewer than 8 slots, so this is where the walk ends
                    // after it.
                    if (slots != 8) {
                        return
                    }
                }
                if (i == last) {
                    return
                }
                i++
            }
        }
    }

    /**
     * Marks every incomplete tracked query as complete by saving a copy with the same id, query,
     * last-use value and active flag. Queries already complete are not saved again.
     */
    override fun updateQueries(path: NodePath, o: Any?, changeSources: Any?): Any? {
        for (entry in (o as Map<*, *>).entries) {
            val query = entry.value as TrackedQuery
            if (!query.complete) {
                (target as QueryTracker).save(
                    TrackedQuery(query.id, query.query, query.lastUse, true, query.active))
            }
        }
        return null
    }


    /**
     * Kind 22 wraps the holder's Application. Every other kind runs the consent check on the
     * default source before building a ConsentService.
     */
    override fun createService(): Any? {
        when(kind){
            22->{
            val holder = target as AppHolder
            val application = holder.application as Application
            return  ApplicationService(application)

            }
            else->{
            val source = ConsentDefaults.SOURCE
            ConsentChecks.check( source)
            return ConsentService(target as AdContext, source)

            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list. A null comparator makes
     * Collections.sort use the elements' natural ordering.
     */
    override fun transform(o: Any?): Any? {
        val list = o as MutableList<Any?>
        Collections.sort(list, target as Comparator<Any?>?)
        return list
    }
}
