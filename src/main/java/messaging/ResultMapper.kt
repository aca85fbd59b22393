package messaging

import tasks.Continuation
import tasks.PendingTask

/** Hands on a completed request's result; a failed request fails the task it continues to. */
object ResultMapper : Continuation {
    /**
     * The result is passed on unchanged; nothing is mapped here.
     */
    override fun then(task: PendingTask): Any? = task.result()
}
