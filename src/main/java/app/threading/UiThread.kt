package app.threading

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object UiThread {
    @JvmStatic
    fun run(task: Runnable) {
        // Always posts, even from the main thread, so the task runs later and never inline.
        Handler(Looper.getMainLooper()).post(task)
    }
}
