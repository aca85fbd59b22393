package transport

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.IdentityHashMap
import java.util.concurrent.ScheduledExecutorService
import rpc.CallMetadata
import rpc.CallStatus

/** A websocket failure. */
class Frame(message: String?, cause: Throwable?) : Exception(message, cause)

/** Writes websocket frames to [out], masked as a client's frames are. */
class FramedWriter(private val out: OutputStream) {
    @JvmField
    var listener: Any? = null
    private val random = SecureRandom()

    /** One final frame of [opcode] (1 text, 2 binary) holding [data]. */
    fun writeFrame(opcode: Byte, data: ByteArray) {
        val frame = ByteArrayOutputStream()
        // FIN bit plus opcode: every frame is final, so text gives 0x81 and binary 0x82.
        frame.write(0x80 or opcode.toInt())
        val size = data.size
        when {
            // The 0x80 mask bit is set in every length byte, as client frames must be masked; 125
            // bytes gives 0xFD.
            size < 126 -> frame.write(0x80 or size)
            // 0xFE is the mask bit plus 126, then a 16-bit big-endian length; 300 bytes gives FE
            // 01 2C.
            size <= 0xFFFF -> frame.write(byteArrayOf(0xFE.toByte(), (size shr 8).toByte(), size.toByte()))
            else -> {
                // 0xFF is the mask bit plus 127, then an 8-byte big-endian length.
                frame.write(0xFF)
                for (shift in 56 downTo 0 step 8) frame.write((size.toLong() shr shift).toInt())
            }
        }
        // A fresh random key per frame; payload byte i is XORed with key byte i % 4.
        val mask = ByteArray(4).also(random::nextBytes)
        frame.write(mask)
        data.forEachIndexed { i, b -> frame.write(b.toInt() xor mask[i % 4].toInt()) }
        out.write(frame.toByteArray())
        out.flush()
    }

    companion object {
        @JvmField
        val CHARSET: Charset = Charsets.UTF_8
    }
}

/** How far a call got before it closed. */
enum class RpcProgress { PROCESSED, REFUSED, DROPPED }

interface StreamListener {
    fun closed(status: CallStatus, progress: RpcProgress, metadata: CallMetadata)
}

/** A client stream; its listener is told once that it closed. */
open class ClientStreamBase(@JvmField val listener: StreamListener) {
    @JvmField var listenerClosed = false

    fun closeListener(status: CallStatus, progress: RpcProgress, metadata: CallMetadata) {
        // Later calls are ignored, so the listener hears only the first status.
        if (!listenerClosed) {
            listenerClosed = true
            listener.closed(status, progress, metadata)
        }
    }
}

/** A stream that retries its call; its listener is told once that it closed. */
class RetryingStream(@JvmField val listener: StreamListener) {
    @JvmField var listenerClosed = false
}

/** A resource shared by its users, and made anew once the last one released it. */
interface Releasable {
    fun close(instance: Any?)
}

/** The use count of a shared instance. */
class ActiveCounter {
    @JvmField var refCount = 0
}

/** The shared instances, by resource, and the executor that releases them. */
class ExecutorPool(@JvmField var executor: ScheduledExecutorService?) {
    @JvmField val instances = IdentityHashMap<Releasable, ActiveCounter>()
}

/** Sends events to a transport backend. */
interface EventSender

/** An event to send, with the payload its transformer encodes. */
class Event(@JvmField val payload: Any?)

/** Turns a payload into the bytes that are sent. */
fun interface Transformer {
    fun apply(value: Any?): Any?
}

/** The name of a payload's encoding, e.g. "proto". */
class Encoding(@JvmField val name: String)

enum class Priority { DEFAULT }
