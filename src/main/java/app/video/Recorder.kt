package app.video

import app.codec.EncoderImpl
import app.encoder.EncodedData
import app.recorder.RecordingRecord
import app.codec.VideoEncoderConfig
import app.encoder.VideoEncoderSession
import executors.SerialExecutor
import java.util.concurrent.Executor

/** Records video: the encoder session, the pending keyframe until the muxer starts, and the video data the muxer took. */
class Recorder(@JvmField val executor: Executor, @JvmField val videoEncoder: EncoderImpl) {
    /** The video data written, in order, once started. */
    @JvmField var muxer: MutableList<EncodedData>? = null
    @JvmField var stopping = false
    @JvmField var pendingKeyframe: EncodedData? = null
    @JvmField var audioEnabled = false
    @JvmField val audioState = AudioState()
    @JvmField var callback: com.unity3d.ads.adplayer.b_2? = null
    @JvmField var videoEncoderSession = VideoEncoderSession(null, executor, executor)
    @JvmField var videoEncoderFactory: Any? = null
    @JvmField var sequentialExecutor = SerialExecutor(executor)
    @JvmField var mediaSpec: Any? = null
    @JvmField var resolvedEncoderProfiles: Any? = null
    @JvmField var dataSpaceWorkaroundEnabled = false
    @JvmField var videoEncoderConfig: VideoEncoderConfig? = null
    /** The sessions whose configuring ended, each with its error or null. */
    @JvmField val configuredSessions = LinkedHashMap<VideoEncoderSession, Throwable?>()

    fun isAudioEnabled() = audioEnabled

    /** Starts the muxer with the cached keyframe. */
    fun startMuxer(recording: RecordingRecord) {
        val written = ArrayList<EncodedData>()
        muxer = written
        // The cached keyframe, if there is one, is written first, so the muxer starts on a
        // keyframe.
        pendingKeyframe?.let(written::add)
        // Cleared so the same keyframe is never written twice.
        pendingKeyframe = null
    }

    fun writeVideoData(data: EncodedData, recording: RecordingRecord) {
        // Valid only after startMuxer; before that muxer is null and this throws.
        muxer!!.add(data)
    }

    /**
     * getObservableData returns any other value, null included, just as it was given.
     */
    companion object {
        /** An observable's current value: the value itself when it is not observable. */
        @JvmStatic
        fun getObservableData(observable: Any?) = if (observable is androidx.lifecycle.F) observable.value else observable
    }

    /** Whether audio has not yet given its first sample. */
    class AudioState {
        /**
         * Pending from the start until audio gives its first sample.
         */
        @JvmField var pending = true

        fun isPending() = pending
    }
}
