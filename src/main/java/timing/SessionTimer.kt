package timing

import android.os.SystemClock
import app.measure.DelayedRunnable

/** The engagement timer of a session: its owner, when it started and when it last counted, and its timeout. */
class SessionTimer {
    @JvmField var owner: Any? = null
    @JvmField var task: DelayedRunnable? = null
    @JvmField var startTime = 0L
    @JvmField var lastTime = 0L

    /** Starts counting again from now. */
    fun reset() {
        // elapsedRealtime is monotonic and keeps counting through deep sleep; lastTime starts
        // equal to it.
        startTime = SystemClock.elapsedRealtime()
        lastTime = startTime
    }
}
