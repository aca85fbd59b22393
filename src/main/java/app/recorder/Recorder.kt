package app.recorder

import app.codec.EncoderImpl

typealias Recorder = app.video.Recorder

/** A recording in progress. */
class RecordingRecord

/** Kind 4: asks [encoder] for a keyframe. */
class EncoderTask(private val encoder: EncoderImpl, private val kind: Int) : Runnable {
    override fun run() = encoder.requestKeyFrame()
}
