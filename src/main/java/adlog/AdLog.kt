package adlog

import android.util.Log

object AdLog {
    @JvmStatic
    fun warn(message: String) {
        Log.w("Ads", message)
    }

    @JvmStatic
    fun logFailure(message: String, e: Throwable) {
        Log.w("Ads", message, e)
    }

    @JvmStatic
    fun debug(message: String) {
        Log.d("Ads", message)
    }

    @JvmStatic
    fun warn(message: String, e: Throwable) {
        Log.w("Ads", message, e)
    }
}
