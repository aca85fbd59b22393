package audio

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

/** A source of audio data. */
interface AudioStream {
    @Throws(StreamException::class)
    fun start()

    fun stop()

    /** Reads into [buffer] from its position, which stays where it was. */
    fun read(buffer: ByteBuffer): Packet
}

/** What one read gave: [size] bytes, taken at [timestampNs]. */
class Packet(@JvmField val size: Int, @JvmField val timestampNs: Long)

class StreamException(message: String?) : Exception(message)

/** Silence: zeros for as many bytes as the buffer has room for. */
class SilentAudioStream : AudioStream {
    @JvmField
    val active = AtomicBoolean()

    /**
     * Reads don't check this flag; silence comes whether started or not.
     */
    override fun start() = active.set(true)

    override fun stop() = active.set(false)

    override fun read(buffer: ByteBuffer): Packet {
        // Absolute puts leave the position alone, so remaining() still counts the zeroed bytes.
        // Position 0 and limit 1024 give a packet of 1024.
        for (i in buffer.position() until buffer.limit()) buffer.put(i, 0)
        return Packet(buffer.remaining(), System.nanoTime())
    }
}
