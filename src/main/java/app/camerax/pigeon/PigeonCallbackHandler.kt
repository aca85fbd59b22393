/*
 * Implements many single-method callback interfaces in one class: the constructor's kind number
 * picks the behaviour, and payload holds the object that behaviour works on. Each override casts
 * payload to the type its branch expects, so a handler must be built with a kind and payload that
 * match the method it will be called through. Most of the code answers camera proxy messages by
 * building an object, registering it under a Dart-supplied identifier and replying. Other branches
 * complete futures, score codecs, forward caption SEI data, show in-app messages and relay task
 * results.
 */
package app.camerax.pigeon

import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.WindowManager

import androidx.camera.core.CameraInfo

import app.audio.AudioSource

import cameraplugin.CallDispatch
import cameraplugin.CallTarget
import cameraplugin.CameraProxyApi
import cameraplugin.CameraProxyInstance
import cameraplugin.CaptureProxyApi
import cameraplugin.CaptureProxyInstance
import cameraplugin.ChannelError
import cameraplugin.context
import cameraplugin.instanceManager
import cameraplugin.PendingCall
import cameraplugin.PreferredSizeFilter
import cameraplugin.SelectionProxyApi
import cameraplugin.SelectionProxyInstance
import cameraplugin.StrongReferenceRequest

import cea.CaptionSeiUtil
import cea.TrackSink

import channels.MessageListener
import channels.MethodResult
import channels.ReplyListener

import codec.CodecDescriptor
import codec.CodecMimeTypes
import codec.CodecScorer

import com.adapty.flutter.AdaptyFlutterPlugin
import com.adapty.internal.crossplatform.ResultCallback
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar

import components.ComponentSource

import contracts.ValueContract

import creators.InstanceCreator

import displaycallbacks.MessageDisplayCallbacks

import errors.ErrorWrapping

import events.ListenerEvent

import results.ResultFactory

import firebaseplugin.PluginState
import firebaseplugin.ValueResultCallback
import firebaseplugin.VoidResultCallback

import format.MediaFormatInfo

import androidx.concurrent.futures.CallbackToFutureAdapter

import java.io.IOException

import lists.ListWrapping

import loadinfo.MediaLoadData

import loading.LoadTaskInfo

import mapped.MappedResult

import mappers.ResultMapper

import media.ParsableBytes
import media.SeiConsumer

import messagedisplay.MessagingController

import messagemodel.TriggeredMessage

import messaging.MessageReply

import metering.DisplayOrientedPointFactory

import processing.DispatchRunnable
import processing.SettableFutureHolder
import processing.SurfaceOutputEntry

import reactive.ItemProcessor

import resolution.AspectRatioRule
import resolution.ResolutionRule
import resolution.ResolutionSelection

import seireader.SeiReaderState

import tasks.CompletionListener
import tasks.PendingTask

/**
 * Shared callback implementation; [kind] selects which behaviour applies to [payload].
 */
class PigeonCallbackHandler(
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) : SeiConsumer, ReplyListener, MessageListener, CallbackToFutureAdapter.Resolver<Any?>, CompletionListener, ListenerEvent, ValueContract, CodecScorer, ItemProcessor, InstanceCreator, ResultCallback {

    /**
     * Keeps only taskInfo as payload and fixes kind at 0, so the handler takes the kind-0 branch
     * of invoke, which copies taskInfo.data onto a listener. The dispatcher, load data, error and
     * flag arguments are not stored.
     */
    constructor(
        dispatcher: EventDispatcher?,
        loadData: MediaLoadData?,
        taskInfo: LoadTaskInfo?,
        error: IOException?,
        flag: Boolean
    ) : this(taskInfo, 0)

    /**
     * Resolver for a callback-backed future: each branch stores or hands off the completer and
     * returns a debug label. Kinds 15 and 16 keep the completer on the payload so that object can
     * finish the future later. Any other kind treats payload as an audio source being released.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (kind) {
            15 -> {
                val holder = payload as SettableFutureHolder
                holder.completer = completer
                "SettableFuture hashCode: ${holder.hashCode()}"
            }
            16 -> {
                val surfaceOutput = payload as SurfaceOutputEntry
                surfaceOutput.closeCompleter = completer
                "SurfaceOutputImpl close future complete"
            }
            else -> {
                val audioSource = payload as AudioSource
                // The completer goes into a runnable built with code 24, which runs on the audio
                // source's executor; what code 24 selects is decided inside DispatchRunnable.
                audioSource.executor.execute(DispatchRunnable(24, audioSource, completer))
                "AudioSource-release"
            }
        }
    }

    /**
     * Returns 1 only when the codec's MIME type equals either the format's sample MIME type or its
     * alternative MIME type, and the codec also reports support for the format. Every other case
     * returns 0. For example, a codec whose MIME type matches but whose supportsFormat check fails
     * still scores 0.
     */
    override fun score(codec: Any?): Int {
        val codecInfo = codec as CodecDescriptor
        val format = payload as MediaFormatInfo
        val sampleMimeType = format.sampleMimeType
        val codecMimeType = codecInfo.mimeType
        if (codecMimeType == sampleMimeType || codecMimeType == CodecMimeTypes.alternativeMimeType(format)) {
            if (codecInfo.supportsFormat(format, false)) {
                return 1
            }
        }
        return 0
    }

    /**
     * Shows a triggered message only when the controller has a display listener; with no listener
     * the message is dropped without any call. A fresh callbacks object is built for each message
     * from the controller's factory fields plus the message and its triggering event.
     */
    override fun accept(source: Any?) {
        val triggered = source as TriggeredMessage?
        val controller = payload as MessagingController
        val display = controller.displayListener
        if (display != null) {
            // The !! makes a null triggered message throw here, but only after a display listener
            // was found.
            val message = triggered!!.message
            val factory = controller.callbacksFactory
            val callbacks = MessageDisplayCallbacks(
                factory.impressionStore, factory.clock, factory.schedulers, factory.rateLimiter,
                factory.rateLimit, factory.campaignCache, factory.metricsLogger, message, triggered.triggeringEvent
            )
            display.displayMessage(message, callbacks)
        }
    }

    /**
     * Runs the value through the mapper held in payload; a non-null result of another type throws
     * ClassCastException at the cast.
     */
    override fun apply(value: Any?): MappedResult? {
        val mapper = payload as ResultMapper
        return mapper.invoke(value) as MappedResult?
    }

    /**
     * Kind 25 passes the container to the registrar's static helper; any other kind passes it to
     * the display registrar's helper instead.
     */
    override fun create(container: ComponentSource?): Any? {
        return when (kind) {
            25 -> {
                val registrar = payload as FirebaseInAppMessagingRegistrar
                FirebaseInAppMessagingRegistrar.a(registrar, container)
            }
            else -> {
                val displayRegistrar = payload as FirebaseInAppMessagingDisplayRegistrar
                FirebaseInAppMessagingDisplayRegistrar.a(displayRegistrar, container)
            }
        }
    }

    /**
     * Forwards an SEI buffer and its timestamp to the caption utility, with the reader state's
     * output array as the destination sinks.
     */
    override fun consume(presentationTimeUs: Long, seiBuffer: ParsableBytes?) {
        CaptionSeiUtil.consume(
            presentationTimeUs,
            seiBuffer,
            (payload as SeiReaderState).outputs as Array<TrackSink>?
        )
    }

    /**
     * Payload here is another handler, whose own payload is the call target, so two levels are
     * unwrapped before the call is handed to CallDispatch.
     */
    fun dispatch(call: PendingCall?) {
        val target = (payload as PigeonCallbackHandler).payload as CallTarget
        CallDispatch.dispatch(call, target)
    }

    /**
     * Handles one camera proxy message per kind. In each branch list[0] is the identifier the new
     * object is registered under, and later elements are its constructor arguments. Registration
     * runs inside a try, so any Throwable becomes a wrapped error reply, while success replies
     * with a single-item list holding null. The argument casts sit before the try, so a malformed
     * message throws out of onMessage instead of producing a reply.
     */
    override fun onMessage(message: Any?, callback: MessageReply) {
        when (kind) {
            2 -> {
                val api = payload as CameraProxyApi
                val list = message as List<*>
                // The channel delivers integers as Long, so the identifier and numeric arguments
                // are read as Long.
                val longId = list[0] as Long
                val res = try {
                    val instanceManager = api.registrar.instanceManager
                    instanceManager.addInstance(CameraProxyInstance(api), longId)
                    ListWrapping.singleItem(null)
                } catch (e: Throwable) { ErrorWrapping.wrap(e) }
                callback.reply(res)
            }
            3 -> {
                val api = payload as CameraProxyApi
                val list = message as List<*>
                val longId = list[0] as Long
                val lower = list[1] as Long
                val upper = list[2] as Long
                val res = try {
                    val instanceManager = api.registrar.instanceManager
                    // Bounds are narrowed to Int; for example, the message [7, 15, 30] registers
                    // Range(15, 30) under identifier 7.
                    val range = Range(lower.toInt(), upper.toInt())
                    instanceManager.addInstance(range, longId)
                    ListWrapping.singleItem(null)
                } catch (e: Throwable) { ErrorWrapping.wrap(e) }
                callback.reply(res)
            }
            4 -> {
                val api = payload as CaptureProxyApi
                val list = message as List<*>
                val longId = list[0] as Long
                val width = list[1] as Long
                val height = list[2] as Long
                val res = try {
                    val instanceManager = api.registrar.instanceManager
                    // For example, the message [3, 1920, 1080] registers Size(1920, 1080) under
                    // identifier 3.
                    val size = Size(width.toInt(), height.toInt())
                    instanceManager.addInstance(size, longId)
                    ListWrapping.singleItem(null)
                } catch (e: Throwable) { ErrorWrapping.wrap(e) }
                callback.reply(res)
            }
            5 -> {
                val api = payload as CaptureProxyApi
                val list = message as List<*>
                val longId = list[0] as Long
                val res = try {
                    val instanceManager = api.registrar.instanceManager
                    // Registers the CONTROL_AE_LOCK key object itself, not a value for it, so Dart
                    // can refer to that key by identifier.
                    instanceManager.addInstance(CaptureRequest.CONTROL_AE_LOCK, longId)
                    ListWrapping.singleItem(null)
                } catch (e: Throwable) { ErrorWrapping.wrap(e) }
                callback.reply(res)
            }
            6 -> {
                val api = payload as SelectionProxyApi
                val list = message as List<*>
                val longId = list[0] as Long
                val config = list[1] as Map<*, *>
                val res = try {
                    val instanceManager = api.registrar.instanceManager
                    val captureOptions = SelectionProxyApi.createCaptureOptions(config)
                    instanceManager.addInstance(captureOptions, longId)
                    ListWrapping.singleItem(null)
                } catch (e: Throwable) { ErrorWrapping.wrap(e) }
                callback.reply(res)
            }
            7 -> {
                val api = payload as CameraProxyApi
                val list = message as List<*>
                val longId = list[0] as Long
                val cameraInfo = list[1] as CameraInfo
                val xPos = list[2] as Double
                val yPos = list[3] as Double
                val res = try {
                    val registrar = api.registrar
                    val instanceManager = registrar.instanceManager
                    // From API level 30 the display is read from the context; older levels fall
                    // back to the window manager's default display.
                    val display = if (Build.VERSION.SDK_INT >= 30) {
                        registrar.context.display
                    } else {
                        val wm = registrar.context.getSystemService("window") as WindowManager
                        @Suppress("DEPRECATION") wm.defaultDisplay
                    }
                    // A missing display throws inside the try, so the caller gets a wrapped
                    // IllegalStateException as the reply.
                    if (display == null) {
                        throw IllegalStateException("A Display could not be retrieved.")
                    }
                    // Normalised coordinates arrive as Double and are narrowed to Float for the
                    // point factory.
                    val factory = DisplayOrientedPointFactory(display, cameraInfo, xPos.toFloat(), yPos.toFloat())
                    instanceManager.addInstance(factory, longId)
                    ListWrapping.singleItem(null)
                } catch (e: Throwable) { ErrorWrapping.wrap(e) }
                callback.reply(res)
            }
            8 -> {
                val api = payload as CaptureProxyApi
                val longId = (message as List<*>)[0] as Long
                val res = try {
                    val instanceManager = api.registrar.instanceManager
                    instanceManager.addInstance(CaptureProxyInstance(api), longId)
                    ListWrapping.singleItem(null)
                } catch (e: Throwable) { ErrorWrapping.wrap(e) }
                callback.reply(res)
            }
            9 -> {
                val api = payload as CameraProxyApi
                val list = message as List<*>
                val longId = list[0] as Long
                val size = list[1] as Size
                val res = try {
                    val instanceManager = api.registrar.instanceManager
                    val filter = PreferredSizeFilter(size)
                    instanceManager.addInstance(filter, longId)
                    ListWrapping.singleItem(null)
                } catch (e: Throwable) { ErrorWrapping.wrap(e) }
                callback.reply(res)
            }
            10 -> {
                val api = payload as SelectionProxyApi
                val list = message as List<*>
                val longId = list[0] as Long
                // Each of the three strategy arguments may be null.
                val resolutionFilter = list[1] as PreferredSizeFilter?
                val resolutionStrategy = list[2] as ResolutionRule?
                val aspectRatioStrategy = list[3] as AspectRatioRule?
                val res = try {
                    val instanceManager = api.registrar.instanceManager
                    // Only the aspect-ratio rule gets a default; a null resolution rule or filter
                    // is passed on unchanged.
                    val strategy = aspectRatioStrategy ?: AspectRatioRule.DEFAULT
                    val selector = ResolutionSelection(strategy, resolutionStrategy, resolutionFilter)
                    instanceManager.addInstance(selector, longId)
                    ListWrapping.singleItem(null)
                } catch (e: Throwable) { ErrorWrapping.wrap(e) }
                callback.reply(res)
            }
            else -> {
                // Any kind not matched above registers a new selection proxy instance.
                val api = payload as SelectionProxyApi
                val longId = (message as List<*>)[0] as Long
                val res = try {
                    val instanceManager = api.registrar.instanceManager
                    instanceManager.addInstance(SelectionProxyInstance(api), longId)
                    ListWrapping.singleItem(null)
                } catch (e: Throwable) { ErrorWrapping.wrap(e) }
                callback.reply(res)
            }
        }
    }

    /**
     * Handles Dart's answer to a request to drop a strong reference. A list with more than one
     * element is an error envelope of code, message and optional details, while a shorter list
     * means success and nothing is done. A null reply means the channel could not be reached, so a
     * channel-error is built instead. Both failure paths log the identifier whose reference was
     * not removed.
     */
    override fun reply(message: Any?) {
        val reply = message as? List<*>
        val identifier = (payload as StrongReferenceRequest).identifier
        if (reply != null) {
            if (reply.size > 1) {
                val error = ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?)
                ResultFactory.failure(error)
                Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
            }
        } else {
            val error = ChannelError(
                "channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                ""
            )
            ResultFactory.failure(error)
            Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
        }
    }

    /**
     * Kind 0 copies the task info's data onto the listener, matching handlers made by the
     * secondary constructor. Other kinds pass the method result in payload and the string value to
     * the plugin's static helper.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val listener = value as TaskListener
                val taskInfo = payload as LoadTaskInfo
                listener.taskData = taskInfo.data
            }
            else -> {
                val result = payload as MethodResult
                val text = value as String?
                AdaptyFlutterPlugin.b(result, text)
            }
        }
    }

    /**
     * Relays a finished task to a plugin callback. Kind 17 expects a callback without a value and
     * reports success alone, while other kinds pass task.result() on success. On failure both
     * branches forward task.failure() to error.
     */
    override fun onComplete(task: PendingTask) {
        val callback = payload
        when (kind) {
            17 -> {
                val instances = PluginState.instances
                val saveCallback = callback as VoidResultCallback
                if (task.isSuccessful()) {
                    saveCallback.success()
                } else {
                    saveCallback.error(task.failure())
                }
            }
            else -> {
                val instances = PluginState.instances
                val dataCallback = callback as ValueResultCallback
                if (task.isSuccessful()) {
                    dataCallback.success(task.result())
                } else {
                    dataCallback.error(task.failure())
                }
            }
        }
    }
}
