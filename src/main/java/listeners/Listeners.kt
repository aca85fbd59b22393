package listeners

/** Told of a task's result. */
typealias SuccessListener = tasks.SuccessListener

/** Told of a task's failure. */
interface FailureListener {
    fun onFailure(e: Exception)
}

/** Told that a task was canceled. */
interface CompletionListener {
    /**
     * Takes no argument, because a canceled task has no result to pass.
     */
    fun onComplete()
}
