package app.audio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

/** A step of the audio output chain. */
interface AudioProcessor {
    companion object {
        @JvmField
        val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }
}

/** An audio stream's format: sample rate, channels and encoding. */
class AudioFormat(@JvmField val sampleRate: Int, @JvmField val channelCount: Int, @JvmField val encoding: Int) {
    companion object {
        @JvmField
        val NOT_SET = AudioFormat(-1, -1, -1)
    }
}

/** Changes the speed and pitch of audio (Sonic). */
class SonicProcessor : AudioProcessor {
    @JvmField var speed = 0f
    @JvmField var pitch = 0f
    @JvmField var pendingInputAudioFormat: AudioFormat? = null
    @JvmField var pendingOutputAudioFormat: AudioFormat? = null
    @JvmField var inputAudioFormat: AudioFormat? = null
    @JvmField var outputAudioFormat: AudioFormat? = null
    @JvmField var buffer: ByteBuffer? = null
    @JvmField var shortBuffer: ShortBuffer? = null
    @JvmField var outputBuffer: ByteBuffer? = null
    @JvmField var pendingOutputSampleRate = 0
}
