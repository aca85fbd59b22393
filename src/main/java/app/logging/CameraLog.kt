/*
 * Forwards messages to Android's Log at debug, warning and error levels.
 */
package app.logging

import android.util.Log

/** The camera library's log. */
object CameraLog {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    /**
     * Log.e writes the throwable's stack trace after the message.
     */
    @JvmStatic
    fun error(tag: String, message: String, error: Throwable) {
        Log.e(tag, message, error)
    }
}
