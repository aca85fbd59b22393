package processing

import app.audio.AudioSource
import futures.FutureCompleter

/** Runs the task that [kind] names on [target]; 24 releases an audio source and completes [argument]. */
class DispatchRunnable(private val kind: Int, private val target: Any?, private val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            24 -> {
                (target as AudioSource).released = true
                (argument as FutureCompleter).set(null)
            }
            else -> throw IllegalArgumentException("Unknown task kind: $kind")
        }
    }
}
