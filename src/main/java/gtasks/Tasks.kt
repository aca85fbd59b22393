package gtasks

import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

typealias PendingTask = tasks.PendingTask

/**
 * Continuations must be short, since they block the thread that completes the task.
 */
object TaskExecutors {
    /** Runs each continuation on the thread that completes the task. */
    @JvmField
    val immediateExecutor: Executor = MoreExecutors.directExecutor()
}
