package executor

import android.os.Handler
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** Runs tasks one at a time on [handler]'s thread, now or after a delay. */
class SerialExecutor(private val handler: Handler) : Executor {
    override fun execute(task: Runnable) {
        handler.post(task)
    }

    fun schedule(task: Runnable, delay: Long, unit: TimeUnit) {
        // The delay is converted to milliseconds, so anything finer is truncated.
        handler.postDelayed(task, unit.toMillis(delay))
    }
}
