package write

import tasks.PendingTask

/** The task that a database write completes. */
class WriteCallback(@JvmField val completion: PendingTask)
