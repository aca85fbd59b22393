package support

import app.channel.handlers.DispatchHandler
import app.channel.handlers.SharedStore
import cameraimpl.CameraConfig
import com.google.android.gms.internal.ads.Sc
import flutterchannels.MethodCall
import flutterchannels.MethodCallHandler
import flutterchannels.MethodResult
import flutterchannels.Reply
import fluttermessaging.BinaryMessenger
import io.flutter.plugin.common.JSONMessageCodec
import org.json.JSONException
import org.json.JSONObject
import sessions.DeferredHandler
import tasks.Continuation
import tasks.PendingTask

/**
 * Kind 19 answers the "flutter/platform_views" channel through the platform-views handler that its
 * owner keeps in its secondary slot; until one is there the calls go unanswered, as in the engine.
 * Kind 16 continues an app set ID lookup: the Play services answer, else the owner's local store.
 */
class IndexedCallback(private val owner: DispatchHandler, private val kind: Int) : MethodCallHandler, Continuation {

    /**
     * With no handler in the secondary slot, the call is dropped and no result is ever sent.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        (owner.secondary as MethodCallHandler?)?.onMethodCall(call, result)
    }

    /**
     * A failed lookup falls back to the local store, so the secondary slot must then be a
     * SharedStore.
     */
    override fun then(task: PendingTask): Any? =
        if (task.isSuccessful()) task.result() else (owner.secondary as SharedStore).localAppSetIdInfo()
}

fun interface KeyEventHandledCallback {
    fun onKeyEventHandled(handled: Boolean)
}

/**
 * Kind 1 hands a deferred component's provider on to the handler it wraps. Kind 3 passes a key
 * event's answer on; kind 14 reads it from the Dart side's reply ({"handled": true}) first.
 */
class IndexedRelay(private val target: Any, private val kind: Int) : Reply, DeferredHandler, KeyEventHandledCallback {

    /**
     * Each override casts target to its own type, so only the calls that match target's real type
     * work.
     */
    override fun handle(provider: DispatchHandler) = (target as DeferredHandler).handle(provider)

    override fun onKeyEventHandled(handled: Boolean) = (target as KeyEventHandledCallback).onKeyEventHandled(handled)

    override fun reply(reply: Any?) {
        // A null reply, or one without a boolean "handled", counts as not handled.
        val handled = try {
            (reply as JSONObject?)?.getBoolean("handled") ?: false
        } catch (e: JSONException) {
            android.util.Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
            false
        }
        // The answer is passed on every time, false after a bad reply, so the caller always hears
        // back.
        onKeyEventHandled(handled)
    }
}

/** The key-event channel's holder ("flutter/keyevent", JSON), whose target is the channel; as a camera config, its options. */
class MultiAdapter(@JvmField val target: Any) : CameraConfig {
    /**
     * The channel name and the JSON codec must match those the Dart side uses for key events.
     */
    constructor(messenger: BinaryMessenger) : this(Sc(messenger, "flutter/keyevent", JSONMessageCodec.INSTANCE, null, 4))

    fun getConfig(): Any = target
}

class IdHolder(@JvmField val id: String, @JvmField val kind: Int)
