package processing

import app.audio.AudioSource
import events.EventSink

/** A callback call to run on an executor: kind 22 an error (b) to a sink (a), kind 25 a source's (a) amplitude to a sink (b). */
class CameraTask(private val kind: Int, private val a: Any?, private val b: Any?) : Runnable {
    override fun run() {
        // Any other kind does nothing. A or b of the wrong type throws ClassCastException.
        when (kind) {
            22 -> (a as EventSink).onError(b as Throwable)
            25 -> (b as EventSink).onAmplitude((a as AudioSource).amplitude)
        }
    }
}
