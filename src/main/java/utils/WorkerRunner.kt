package utils

import androidx.work.impl.WorkDatabase
import work.Logger2

/** Stores the progress that running work reports, in [workDatabase]. */
class WorkerRunner(@JvmField val workDatabase: WorkDatabase) {
    companion object {
        /**
         * Created once with the class and shared by all runners.
         */
        @JvmField
        val TAG: String = Logger2.createTag("WorkerRunner")
    }
}
