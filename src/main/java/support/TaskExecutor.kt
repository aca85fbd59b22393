package support

import java.util.concurrent.Executor

/** Runs tasks on [executor]. */
class TaskExecutor(private val executor: Executor) : Executor by executor
