/*
 * Writes fatal-error messages to the Android log at error level under one fixed tag.
 */
package diagnostics

import android.util.Log

object FatalErrorLog {
    fun report(message: String) {
        Log.e("FatalErrorLog", message)
    }
}
