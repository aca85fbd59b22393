package adlog

import android.util.Log

/** The ads client's log. */
object AdsLog {
    @JvmStatic
    fun warn(message: String) {
        Log.w("Ads", message)
    }
}
