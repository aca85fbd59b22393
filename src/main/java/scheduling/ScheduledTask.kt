package scheduling

import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean

/** Work scheduled on an executor: its future, and a flag the work reads to see it was cancelled. */
class ScheduledTask(@JvmField val future: ScheduledFuture<*>) {
    /**
     * Starts false; the future's cancel may not stop work already running, so the work reads this
     * flag.
     */
    @JvmField
    val cancelled = AtomicBoolean()
}
