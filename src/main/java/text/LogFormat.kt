/*
 * Writes a debug log line under a tag: the prefix, then the number, e.g. "n=5".
 */
package text

import android.util.Log

object LogFormat {
    @JvmStatic
    fun logWithValue(value: Int, prefix: String, tag: String) {
        Log.d(tag, prefix + value)
    }
}
