package util

import android.os.Build
import android.os.Handler
import android.os.Looper

/** The media code's helpers; times equal to [TIME_UNSET] stay unconverted. */
object MediaUtil {
    const val TIME_UNSET = Long.MIN_VALUE + 1

    @JvmField
    val SDK_INT = Build.VERSION.SDK_INT

    /**
     * TIME_UNSET passes through unchanged instead of being scaled.
     */
    @JvmStatic
    fun msToUs(timeMs: Long) = if (timeMs == TIME_UNSET) timeMs else timeMs * 1000

    /**
     * Division truncates toward zero: 1999 us gives 1 ms.
     */
    @JvmStatic
    fun usToMs(timeUs: Long) = if (timeUs == TIME_UNSET) timeUs else timeUs / 1000

    /** A handler on this thread's looper, or the main one. */
    @JvmStatic
    fun createHandler(callback: Handler.Callback?) = Handler(Looper.myLooper() ?: Looper.getMainLooper(), callback)
}

/** Turns a stream's timestamps into playback times. */
class TimestampMapper
