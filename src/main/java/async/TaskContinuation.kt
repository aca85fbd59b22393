package async

import tasks.PendingTask

/** Runs once a task completes; what it gives completes the task that continueWith made. */
fun interface TaskContinuation {
    fun then(task: PendingTask): Any?
}
