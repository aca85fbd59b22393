package deferred

import holders.ValueHolder

/** The work to run once a deferred value is there. */
fun interface DeferredCallback {
    /**
     * Runs once the deferred value is available.
     */
    fun onAvailable()
}

/** Schedules a callback (the holder's second) on an executor (its first). */
interface TaskScheduler {
    fun scheduleTask(holder: ValueHolder)
}
