/*
 * Writes debug messages to the Android log under the caller's tag.
 */
package logging

import android.util.Log

object CamLog {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
