/*
 * PendingTask calls this with itself once it completes, even if already complete.
 */
package tasks

fun interface CompletionListener {
    fun onComplete(task: PendingTask)
}
