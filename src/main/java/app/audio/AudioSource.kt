package app.audio

import app.bridge.MultiTypeHandler
import audio.AudioStream
import audio.SilentAudioStream
import buffers.BufferProvider
import com.google.common.util.concurrent.Futures
import java.util.concurrent.Executor

/**
 * An audio input whose work runs in order on [executor]. While [sendingAudio], it fills each
 * buffer that [bufferProvider] gives from [deviceStream], or from [silentStream] while it is
 * [retrying] the device; [callback] hears of errors and the [amplitude] on [callbackExecutor].
 */
class AudioSource(@JvmField val executor: Executor) {
    /**
     * Set only by releaseResources; nothing here clears it again.
     */
    @JvmField
    var released = false

    /** 1 configured, 2 started, 3 released: the ordinal plus one. */
    @JvmField var state: Any? = 1
    @JvmField var audioSourceCallback: app.audiocallbacks.AudioSourceCallback? = null
    @JvmField var stopRequested = false

    @JvmField var bufferProvider: BufferProvider? = null
    @JvmField var callbackExecutor: Executor? = null
    @JvmField var callback: MultiTypeHandler? = null
    @JvmField var sendingAudio = false
    /**
     * While true, buffers are filled from silentStream instead of the device.
     */
    @JvmField var retrying = false
    @JvmField var muted = false
    @JvmField val silentStream = SilentAudioStream()
    lateinit var deviceStream: AudioStream
    @JvmField var retryStartTimeNs = 0L
    @JvmField var retryIntervalNs = 0L
    @JvmField var lastAmplitudeTimeNs = 0L
    @JvmField var zeroBytes: ByteArray? = null

    /** 2 for 16-bit PCM. */
    @JvmField var audioFormat = 2
    @JvmField var amplitude = 0.0

    /** Sets the state whose ordinal plus one is [index]. */
    fun setStateIndex(index: Int) {
        state = index
    }

    /** Stops sending audio. */
    fun stop() {
        // Only sending stops; state keeps its value.
        sendingAudio = false
    }

    /** Lets go of the buffer provider. */
    fun releaseResources() {
        // Dropping the provider makes every later sendNextBuffer return at once.
        bufferProvider = null
        released = true
    }

    /** Asks the provider for the next buffer; it comes to a MultiTypeHandler on [executor]. */
    fun sendNextBuffer() {
        val provider = bufferProvider ?: return
        // The callback runs on executor, so buffer handling keeps the source's order.
        Futures.addCallback(provider.acquireBuffer(), MultiTypeHandler(1, provider, this), executor)
    }
}
