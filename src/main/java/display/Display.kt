package display

import android.util.Log

/** Told when the in-app message's impression timer has run out. */
interface TimerCallback {
    fun onTimerFinished()
}

/** The in-app message display's log. */
object DisplayLog {
    @JvmStatic
    fun debug(message: String) {
        // Logged at debug level under the "FIAM.Display" tag.
        Log.d("FIAM.Display", message)
    }
}
