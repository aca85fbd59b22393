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

    override fun start() = active.set(true)

    override fun stop() = active.set(false)

    override fun read(buffer: ByteBuffer): Packet {
        for (i in buffer.position() until buffer.limit()) buffer.put(i, 0)
        return Packet(buffer.remaining(), System.nanoTime())
    }
}

/** How audio is captured and encoded. */
class AudioSettings(
    @JvmField val audioSource: Int,
    @JvmField val audioFormat: Int,
    @JvmField val channelCount: Int,
    @JvmField val captureSampleRate: Int,
    @JvmField val encodeSampleRate: Int,
) {
    class Builder {
        @JvmField var audioSource = 0
        @JvmField var audioFormat = 0
        @JvmField var channelCount = 0
        @JvmField var captureSampleRate = 0
        @JvmField var encodeSampleRate = 0

        fun build() = AudioSettings(audioSource, audioFormat, channelCount, captureSampleRate, encodeSampleRate)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
