package flutterchannels

import flutterplatform.ChannelResult
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCodec

typealias MethodCall = io.flutter.plugin.common.MethodCall

typealias MessageCodec = io.flutter.plugin.common.MessageCodec<Any?>

typealias StandardMethodCodec = io.flutter.plugin.common.StandardMethodCodec

typealias JSONMethodCodec = io.flutter.plugin.common.JSONMethodCodec

/** Takes the messages that come on a channel, still encoded. */
typealias IncomingMessageHandler = BinaryMessenger.BinaryMessageHandler

typealias MessageHandler = BasicMessageChannel.MessageHandler<Any?>

typealias Reply = BasicMessageChannel.Reply<Any?>

typealias MethodResult = ChannelResult

/** Answers the calls that come on a method channel. */
interface MethodCallHandler {
    fun onMethodCall(call: MethodCall, result: MethodResult)
}

/** The Dart side's calls on [name], decoded with [codec] for the handler; its one answer goes back encoded. */
class MethodChannel(private val messenger: BinaryMessenger, private val name: String, private val codec: MethodCodec, taskQueue: Any?) {

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        // Each call registers a new channel under the same name, which replaces the previous
        // handler; a null handler removes it.
        io.flutter.plugin.common.MethodChannel(messenger, name, codec).setMethodCallHandler(
            handler?.let { { call, reply -> it.onMethodCall(call, Answer(reply)) } },
        )
    }

    /** A channel result that answers [reply]. */
    class Answer(private val reply: io.flutter.plugin.common.MethodChannel.Result) : ChannelResult {
        override fun success(result: Any?) = reply.success(result)

        /**
         * ChannelResult takes details, code, message; the platform result takes code, message,
         * details.
         */
        override fun error(details: Any?, code: String?, message: String?) = reply.error(code, message, details)

        override fun notImplemented() = reply.notImplemented()
    }
}
