package app.recorder

import android.os.Handler
import app.audio.AudioSource
import app.codec.EncoderImpl

typealias Recorder = app.video.Recorder

/** A recording in progress. */
class RecordingRecord

/** Kind 4: asks [encoder] for a keyframe. */
class EncoderTask(private val encoder: EncoderImpl, private val kind: Int) : Runnable {
    /**
     * Whatever the kind, a run only asks for a keyframe.
     */
    override fun run() = encoder.requestKeyFrame()
}

/** The recorder's setup of its video; set up once its surface request is handled. */
typealias VideoSetup = app.video.RecorderSurfaceHandler

/** Where a setup's retries are posted, and after how long. */
class RetrySource(private val handler: Handler, @JvmField val delayMillis: Long) {
    /**
     * Returns the handler that retries are posted to.
     */
    fun resultHolder() = handler
}

/** A recording, finished once. */
class RecorderController {
    @JvmField
    var finished = false

    /**
     * Calling finish again changes nothing further.
     */
    fun finish() {
        finished = true
    }
}

/** The recorder's audio source. */
class AudioSourceHolder(@JvmField val source: AudioSource)
