package adlog

import android.util.Log

object AdLog {
    @JvmStatic
    fun logFailure(message: String, e: Throwable) {
        Log.w("Ads", message, e)
    }
}
