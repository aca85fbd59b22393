package tasks

/** Completes its [task]. */
class CompletionSource {
    @JvmField
    val task = PendingTask()
}
