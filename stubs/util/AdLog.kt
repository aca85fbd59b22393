// Stand-in for the Google Mobile Ads SDK's log (an ad host): writes to the Android log.
package util

import android.util.Log

object AdLog {
    @JvmStatic
    fun error(message: String, error: Throwable?) {
        Log.e("Ads", message, error)
    }
}
