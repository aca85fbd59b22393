package app.channels

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCodec
import io.flutter.plugin.common.StandardMethodCodec

typealias MessageBus = BinaryMessenger

typealias MessageHandler = BinaryMessenger.BinaryMessageHandler

typealias ReplyCallback = BinaryMessenger.BinaryReply

typealias MessageListener = channels.MessageListener

typealias CallRequest = io.flutter.plugin.common.MethodCall

typealias KeyboardCodec = StandardMethodCodec

// PROVISIONAL until issue 14's channel classes are merged.
typealias SystemMessageCodec = io.flutter.plugin.common.StandardMessageCodec

interface CallResult {
    fun success(result: Any?)

    fun error(details: Any?, code: String?, message: String?)

    fun notImplemented()
}

interface CallHandler {
    fun onMethodCall(call: CallRequest, result: CallResult)
}

class CallChannel(private val messenger: BinaryMessenger, private val name: String, private val codec: MethodCodec, taskQueue: Any?) {
    fun setMethodCallHandler(handler: CallHandler?) {
        io.flutter.plugin.common.MethodChannel(messenger, name, codec).setMethodCallHandler(
            handler?.let { { call, reply -> it.onMethodCall(call, object : CallResult {
                override fun success(result: Any?) = reply.success(result)
                override fun error(details: Any?, code: String?, message: String?) = reply.error(code, message, details)
                override fun notImplemented() = reply.notImplemented()
            }) } },
        )
    }
}

/** Task queue options; as a method codec, the JSON one. */
class ChannelOptions : BinaryMessenger.TaskQueueOptions(), MethodCodec by StandardMethodCodec.INSTANCE {
    companion object {
        @JvmField
        val DEFAULT = ChannelOptions()
    }
}
