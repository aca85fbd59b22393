package app.background

import java.util.concurrent.Executor

/** A background task of a serial queue. */
class QueuedTask(@JvmField val runnable: Runnable) {
    /**
     * Order depends on executor; only a serial executor keeps queue order.
     */
    fun executeOnExecutor(executor: Executor) = executor.execute(runnable)
}
