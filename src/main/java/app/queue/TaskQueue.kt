package app.queue

/** Tasks waiting to run in order; none is run while [running] holds one. */
class TaskQueue {
    /**
     * Tasks are kept in the order added; running is null while none runs.
     */
    @JvmField
    val tasks = ArrayList<Any?>()

    @JvmField
    var running: Any? = null
}
