package app.audio

import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioRecordingConfiguration
import app.video.AudioStreamCallback
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** A stream of audio from [audioRecord]: its callback and the recording callback that watches it. */
class AudioStream(@JvmField val audioRecord: AudioRecord) {
    @JvmField val started = AtomicBoolean(false)
    /**
     * Never reset here; once true, checkNotReleased throws IllegalStateException.
     */
    @JvmField var released = false
    @JvmField var callback: AudioStreamCallback? = null
    @JvmField var callbackExecutor: Executor? = null
    @JvmField var recordingCallback: AudioManager.AudioRecordingCallback? = null
    /** Whether the recording is silenced by the system, as last told. */
    @JvmField var silenced = false

    fun checkNotReleased() = check(!released) { "AudioStream has been released." }
}

/** An audio stream read through a buffer. */
class BufferedAudioStream(@JvmField val audioStream: AudioStream)

/** Tells [stream] when the system silences its recording. */
class RecordingCallback(private val stream: AudioStream) : AudioManager.AudioRecordingCallback() {
    /**
     * Runs on the executor given at registration, for every recording change on the device.
     */
    override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>) {
        // Other recordings are skipped by matching this stream's session ID; if none matches,
        // silenced keeps its last value.
        configs.firstOrNull { it.clientAudioSessionId == stream.audioRecord.audioSessionId }?.let { stream.silenced = it.isClientSilenced }
    }
}
