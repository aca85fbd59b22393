package timing

import android.os.SystemClock

/** The engagement timer of a session: when it started and when it last counted. */
class SessionTimer {
    @JvmField var startTime = 0L
    @JvmField var lastTime = 0L

    /** Starts counting again from now. */
    fun reset() {
        startTime = SystemClock.elapsedRealtime()
        lastTime = startTime
    }
}
