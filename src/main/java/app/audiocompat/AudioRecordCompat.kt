/*
 * Thin static wrappers over AudioRecord's recording-callback registration; registering forces
 * executor and callback non-null with !!, so either being null throws before the platform call.
 */
package app.audiocompat

import android.media.AudioManager
import android.media.AudioRecord
import java.util.concurrent.Executor

object AudioRecordCompat {
    @JvmStatic
    fun registerRecordingCallback(record: AudioRecord, executor: Executor?, callback: AudioManager.AudioRecordingCallback?) =
        record.registerAudioRecordingCallback(executor!!, callback!!)

    @JvmStatic
    fun unregisterRecordingCallback(record: AudioRecord, callback: AudioManager.AudioRecordingCallback) = record.unregisterAudioRecordingCallback(callback)
}
