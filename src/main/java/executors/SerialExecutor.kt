/*
 * Queues tasks and hands them one at a time, in order, to the wrapped executor.
 */
package executors

import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs its tasks one at a time, in order, on [executor]. */
class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(task: Runnable) {
        tasks.add(Runnable {
            try {
                task.run()
            } finally {
                // This is in finally, so a task that throws still starts the next one.
                next()
            }
        })
        if (active == null) next()
    }

    @Synchronized
    private fun next() {
        // An empty queue leaves active null, so the next execute restarts the chain.
        active = tasks.poll()
        active?.let(executor::execute)
    }
}
