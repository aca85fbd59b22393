package adutil

import android.util.Log

/** The ads code's log. */
object AdLogger {
    @JvmStatic
    fun error(message: String, e: Throwable) {
        Log.e("Ads", message, e)
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w("Ads", message)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i("Ads", message)
    }
}

/** The ads JavaScript version this build carries. */
class VersionInfo(@JvmField val jsVersion: String)
