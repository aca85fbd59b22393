package processing

import app.audio.AudioSource
import app.audio.AudioTrackConfig
import app.compat.AudioReleaseListener
import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * Runs the task that [kind] names on [target]; 24 releases an audio source and completes [argument],
 * 29 tells an audio release listener that the track of config [argument] was released.
 */
class DispatchRunnable(private val kind: Int, private val target: Any?, private val argument: Any?) : Runnable {

    override fun run() {
        // Any kind but 24 and 29 throws, so a wrong kind fails loudly instead of being dropped.
        when (kind) {
            // The source is marked released before the future completes, so code run on completion
            // already sees it released.
            24 -> {
                (target as AudioSource).released = true
                (argument as CallbackToFutureAdapter.Completer<Any?>).set(null)
            }
            // argument may be null here.
            29 -> (target as AudioReleaseListener).onAudioTrackReleased(argument as AudioTrackConfig?)
            else -> throw IllegalArgumentException("Unknown task kind: $kind")
        }
    }
}
