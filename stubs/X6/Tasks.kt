// Small replacements for play-services-tasks' Task and Continuation (obfuscated names, outside
// code): the app's tasks.PendingTask is the task, and the continuation is a tasks.Continuation.
package X6

abstract class h_2 {
    /** Whether the task completed with a result. */
    abstract fun i(): Boolean

    /** The task's result. */
    abstract fun g(): Any?
}

interface a_2 : tasks.Continuation {
    fun m(task: h_2): Any?

    override fun then(task: tasks.PendingTask) = m(task)
}
