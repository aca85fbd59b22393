package adlog

import android.util.Log

/** The ads code's log. */
object AdLog {
    /**
     * All levels log under the one tag "Ads".
     */
    @JvmStatic
    fun warn(message: String) {
        Log.w("Ads", message)
    }

    /** The ads code's other name for [warn] with a cause. */
    @JvmStatic
    fun logFailure(message: String, e: Throwable) = warn(message, e)

    @JvmStatic
    fun debug(message: String) {
        Log.d("Ads", message)
    }

    @JvmStatic
    fun warn(message: String, e: Throwable) {
        Log.w("Ads", message, e)
    }

    /**
     * A null cause is allowed; only the message is then logged.
     */
    @JvmStatic
    fun error(message: String, e: Throwable?) {
        Log.e("Ads", message, e)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i("Ads", message)
    }
}
