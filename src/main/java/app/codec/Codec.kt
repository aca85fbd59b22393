package app.codec

import android.media.MediaCodec
import app.cameraimpl.StateObserver
import java.util.concurrent.Executor

typealias EncodeException = app.encoder.EncoderException

typealias EncoderCallback = app.encoder.EncoderCallback

/**
 * A media encoder on [executor]: its state (1 configured, 2 started, 3 paused, 4 stopping, 5 pending
 * start, 6 pending start and pause, 7 pending release, 8 error, 9 released), its codec and input.
 */
open class EncoderImpl(@JvmField val executor: Executor) {
    /**
     * Starts at 1, configured. The numbers follow the list above the class.
     */
    @JvmField var state = 1
    /**
     * The default tag; callers may set their own.
     */
    @JvmField var tag = "VideoEncoder"
    lateinit var mediaCodec: MediaCodec
    @JvmField var input: Any? = null
    @JvmField var sourceStoppedSignalled = false
    @JvmField var stopOnEndOfStream = false
    @JvmField var flushedAfterEndOfStream = false
    /**
     * Counts calls and nothing here resets it. Past Int.MAX_VALUE it wraps to negative.
     */
    @JvmField var keyFrameRequests = 0

    fun requestKeyFrame() {
        keyFrameRequests++
    }

    fun setState(value: Int) {
        state = value
    }

    fun start() = setState(2)

    fun pause() = setState(3)

    fun reset() {
        // A lateinit property throws when read unset, so the codec is reset only once it exists.
        if (::mediaCodec.isInitialized) mediaCodec.reset()
        // Cleared so that the next end of stream starts unflushed.
        flushedAfterEndOfStream = false
    }

    fun releaseInternal() {
        if (::mediaCodec.isInitialized) mediaCodec.release()
        // Moves to released even when no codec was ever made.
        setState(9)
    }
}

/** An encoder's input from a surface. */
class SurfaceInput

/** Registers encoder callbacks of [encoder]. */
class EncoderCallbackRegistrar(@JvmField val encoder: EncoderImpl)

/** Kind 1: tells [callback] that encoding started. */
class EncoderCallbackTask(private val callback: EncoderCallback?, private val kind: Int) : Runnable {
    /**
     * The callback must not be null: !! throws NullPointerException before anything is reported.
     */
    override fun run() = callback!!.onEncodeStart()
}

/** A state that observers follow, each on its executor. */
class StateObservable(@JvmField var state: Any?) {
    /**
     * A LinkedHashMap keeps observers in the order they were added. Adding the same observer again
     * replaces its executor.
     */
    @JvmField
    val observers = LinkedHashMap<StateObserver, Executor>()
}
