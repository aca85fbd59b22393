package app.flow

/** Work held back until the next flush, which runs it in order. */
class FlowWorker {
    @JvmField
    val pending = ArrayList<Runnable>()

    fun flush() {
        // Work added while flushing also runs in this flush. If a task throws, the flush stops and
        // the tasks after it stay pending.
        while (pending.isNotEmpty()) pending.removeAt(0).run()
    }
}
