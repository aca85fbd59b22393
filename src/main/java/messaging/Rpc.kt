package messaging

import async.TaskContinuation
import java.util.concurrent.Executor
import tasks.PendingTask

/** Runs each command at once, on the calling thread. */
object ExecutorHolder : Executor {
    override fun execute(command: Runnable) = command.run()
}

/** Hands on a completed request's result; a failed request fails the task it continues to. */
object ResultMapper : TaskContinuation {
    override fun then(task: PendingTask): Any? = task.result()
}
