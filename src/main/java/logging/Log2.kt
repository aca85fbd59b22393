package logging

import android.util.Log

object Log2 {
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
