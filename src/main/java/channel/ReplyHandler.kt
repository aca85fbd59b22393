package channel

import app.platform.MultiHandler
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import messaging.NamedChannel

/** Kind 1: the answer to one method call on the handler's channel (its second), sent back encoded. */
class ReplyHandler(private val kind: Int, private val handler: MultiHandler, private val reply: BinaryMessenger.BinaryReply) : MethodChannel.Result {
    /**
     * handler.second is cast on every use and throws ClassCastException when it is not a
     * NamedChannel.
     */
    private val codec get() = (handler.second as NamedChannel).codec

    override fun success(result: Any?) = reply.reply(codec.encodeSuccess(result))

    override fun error(code: String?, message: String?, details: Any?) = reply.reply(codec.encodeError(code, message, details))

    /**
     * A null reply is how a method channel signals that a method is not implemented.
     */
    override fun notImplemented() = reply.reply(null)
}
