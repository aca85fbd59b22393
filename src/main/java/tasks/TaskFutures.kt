package tasks

import futures.ResultFuture
import lambdas.BoundAction

/**
 * future completes the new ResultFuture through action before returning it.
 */
object TaskFutures {
    /** A future that [action] completes. */
    @JvmStatic
    fun future(action: BoundAction) = ResultFuture().also { action.complete(it) }
}
