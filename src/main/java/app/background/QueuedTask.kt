package app.background

import java.util.concurrent.Executor

/** A background task of a serial queue. */
class QueuedTask(private val work: Runnable) {
    fun executeOnExecutor(executor: Executor) = executor.execute(work)
}
