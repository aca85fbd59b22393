package app.channels

import app.dispatch2.MultiRoleHandler
import app.messaging.BinaryMessenger
import app.messaging.BinaryReply
import io.flutter.plugin.common.MethodCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import messaging.MessageEncoder

/** Takes a channel's messages, still encoded. */
interface BinaryMessageHandler : io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler {
    fun onMethodCall(byteBuffer: ByteBuffer?, reply: BinaryReply)

    /**
     * Every raw message goes straight to onMethodCall with its reply.
     */
    override fun onMessage(message: ByteBuffer?, reply: BinaryReply) = onMethodCall(message, reply)
}

/** A stream of events to the Dart side on [name], which the Dart side listens to and cancels with method calls. */
class EventChannel(@JvmField val messenger: BinaryMessenger, @JvmField val name: String, methodCodec: MethodCodec) {
    @JvmField
    val codec = EventCodec(methodCodec)

    /**
     * A null handler unregisters the channel; otherwise a MultiRoleHandler over this channel takes
     * its messages.
     */
    fun setStreamHandler(handler: StreamHandler?) = messenger.setMessageHandler(name, handler?.let { MultiRoleHandler(this, it) })
}

/** An event channel's method codec; an error envelope is given its details first. */
class EventCodec(private val codec: MethodCodec) {
    fun decodeMethodCall(buffer: ByteBuffer?) = codec.decodeMethodCall(buffer)

    fun encodeSuccessEnvelope(result: Any?): ByteBuffer = codec.encodeSuccessEnvelope(result)

    /**
     * The arguments are reordered: details come first here, but last for the wrapped codec.
     */
    fun encodeErrorEnvelope(details: Any?, code: String?, message: String?): ByteBuffer = codec.encodeErrorEnvelope(code, message, details)
}

/** Where a stream's events go. */
interface EventSink {
    fun success(event: Any?)

    fun error(code: String?, message: String?, details: Any?)

    fun endOfStream()
}

/** Starts and stops a stream of events. */
interface StreamHandler {
    fun onListen(arguments: Any?, events: EventSink)

    fun onCancel(arguments: Any?)
}

/** The events of the stream that [handler] (an event channel's) has open; they go only while it is the active one, and not after its end. */
class IncomingEventSink(private val handler: MultiRoleHandler) : EventSink {
    private val ended = AtomicBoolean(false)
    private val channel get() = handler.state as EventChannel

    private fun send(envelope: ByteBuffer?) {
        // Sends only if not ended and this sink is still the one in handler's reference; a
        // replaced sink goes quiet, and no reply is awaited.
        if (!ended.get() && (handler.context as AtomicReference<*>).get() === this) channel.messenger.send(channel.name, envelope, null)
    }

    override fun success(event: Any?) = send(channel.codec.encodeSuccessEnvelope(event))

    override fun error(code: String?, message: String?, details: Any?) = send(channel.codec.encodeErrorEnvelope(details, code, message))

    override fun endOfStream() {
        // A null envelope tells the Dart side the stream ended; it goes before ended is set,
        // because send checks that flag.
        send(null)
        ended.set(true)
    }
}

/** The standard message codec, which also encodes the replies of a message channel. */
class StandardCodec : StandardMessageCodec(), MessageEncoder {
    /**
     * Replies are encoded the same way as messages.
     */
    override fun encode(message: Any?): ByteBuffer? = encodeMessage(message)

    companion object {
        @JvmField
        val INSTANCE = StandardCodec()
    }
}
