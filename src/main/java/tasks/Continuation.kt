package tasks

/** Turns a completed task into the next task's result. */
fun interface Continuation {
    /**
     * A throw here fails the next task; the return value becomes the next task's result.
     */
    fun then(task: PendingTask): Any?
}
