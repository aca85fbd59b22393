package scheduling

import model.WorkSpecRecord
import work.Logger2

/** Schedules delayed work with [scheduler] once its delay is over. */
class DelayedScheduler(@JvmField val scheduler: WorkScheduler) {
    /** Takes work to run. */
    fun interface WorkScheduler {
        fun schedule(work: WorkSpecRecord)
    }

    companion object {
        /**
         * Made once for the class and used to tag log lines about delayed work.
         */
        @JvmField
        val TAG: String = Logger2.createTag("DelayedWorkTracker")
    }
}
