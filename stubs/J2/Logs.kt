// Small replacement for an obfuscated media log helper (outside code): only the member called.
package J2

import android.util.Log

object Logs {
    fun report(tag: String, message: String) {
        Log.e(tag, message)
    }
}
