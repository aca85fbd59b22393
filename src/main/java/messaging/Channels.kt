package messaging

import app.platform.MultiHandler
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodCodec
import io.flutter.plugin.common.StandardMethodCodec
import java.io.IOException
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException

/** A method call that came on a channel: its method and arguments. */
class ChannelCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /** The argument under [key], from a map or a JSON object. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = when (arguments) {
        is Map<*, *> -> arguments[key]
        is org.json.JSONObject -> arguments.opt(key).takeIf { it != org.json.JSONObject.NULL }
        else -> null
    } as T?
}

/** A method codec, as the app's channels call it. */
class ChannelCodec(private val codec: MethodCodec) {
    /**
     * The codec's own call object is rewrapped, so handlers see only the method and the arguments.
     */
    fun decodeCall(buffer: ByteBuffer?): ChannelCall = codec.decodeMethodCall(buffer).let { ChannelCall(it.method, it.arguments) }

    /**
     * Each answer is encoded separately; nothing is held between calls.
     */
    fun encodeSuccess(result: Any?): ByteBuffer = codec.encodeSuccessEnvelope(result)

    /**
     * The code, message and details go into the envelope as given; none is required.
     */
    fun encodeError(code: String?, message: String?, details: Any?): ByteBuffer = codec.encodeErrorEnvelope(code, message, details)

    /** The error a failed handler answers with: its message, and its stack trace as details. */
    fun encodeError(message: String?, stackTrace: String?): ByteBuffer = codec.encodeErrorEnvelope("error", message, stackTrace)
}

/** The standard method codec. */
object BinaryCodec {
    /**
     * One wrapper is shared by every channel that uses the standard codec.
     */
    @JvmField
    val INSTANCE = ChannelCodec(StandardMethodCodec.INSTANCE)
}

/** The JSON method codec. */
object TextCodec {
    /**
     * One wrapper is shared by every channel that uses the JSON codec.
     */
    @JvmField
    val INSTANCE = ChannelCodec(JSONMethodCodec.INSTANCE)
}

/** Answers the method calls of a channel. */
fun interface CallHandler {
    /**
     * Every call should get exactly one answer through result: success, error or notImplemented.
     */
    fun onMethodCall(call: ChannelCall, result: MethodChannel.Result)
}

/** Takes a channel's messages, still encoded. */
interface BinaryHandler : BinaryMessenger.BinaryMessageHandler {
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun handleMethodCall(buffer: ByteBuffer, reply: BinaryMessenger.BinaryReply)

    /**
     * A null message throws NullPointerException here, before handleMethodCall runs.
     */
    override fun onMessage(message: ByteBuffer?, reply: BinaryMessenger.BinaryReply) = handleMethodCall(message!!, reply)
}

/** A method channel on [messenger] named [name]; [taskQueue] is not used. */
class NamedChannel(private val messenger: BinaryMessenger, @JvmField val name: String, @JvmField val codec: ChannelCodec, taskQueue: Any?) {
    /** Hands the calls on this channel to [handler]; null removes it. */
    fun setHandler(handler: CallHandler?) = messenger.setMessageHandler(name, handler?.let { MultiHandler(9, it, this) })
}

/** Encodes a message for a channel. */
fun interface MessageEncoder {
    /**
     * The result may be null; callers must accept a null buffer.
     */
    fun encode(message: Any?): ByteBuffer?
}

/** Where an answer to a message goes. */
interface ResultSink {
    /**
     * This is called with the answer to hand back to the sender.
     */
    fun sendMessage(message: Any?)
}
