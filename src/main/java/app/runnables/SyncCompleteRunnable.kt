package app.runnables

/** Kind 2: run once a sync group's surface is ready; nothing more is to be done then. */
class SyncCompleteRunnable(private val kind: Int) : Runnable {
    /**
     * Whatever the kind, a run does nothing.
     */
    override fun run() {}
}
