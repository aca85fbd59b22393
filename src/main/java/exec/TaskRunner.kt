package exec

import java.util.concurrent.Executor

/** Runs the tasks of one kind of work. */
class TaskRunner(private val executor: Executor) : Executor by executor
