package async

import tasks.PendingTask

/** Sets [task] once: the first result or failure wins, later ones are dropped. */
class ResultCallback {
    @JvmField val task = PendingTask()

    @Synchronized
    fun setResult(value: Any?) {
        // Checked and set under the lock, so two concurrent calls can't both complete the task.
        if (!task.isComplete) task.setResult(value)
    }

    @Synchronized
    fun setException(error: Exception) {
        if (!task.isComplete) task.setException(error)
    }
}
