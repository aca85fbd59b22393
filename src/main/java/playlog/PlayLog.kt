package playlog

import android.util.Log

/** The Play components' log lines: the component's tag, then the message. */
object PlayLog {
    @JvmStatic
    fun format(tag: String, message: String) = "$tag : $message"
}

/** Logs a component's lines under "PlayCore". */
class PlayLogger(@JvmField val tag: String) {
    fun info(format: String, vararg args: Any?) {
        // Checked first, so the message isn't formatted when INFO is off for PlayCore.
        if (Log.isLoggable("PlayCore", Log.INFO)) Log.i("PlayCore", PlayLog.format(tag, format.format(*args)))
    }
}
