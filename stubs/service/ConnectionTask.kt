// Stand-in for the Play Store service connection's task (a host): runs the request on the
// bound service.
package service

import review.ReviewConnection
import review.ReviewRequestTask
import tasks.CompletionSource

class ConnectionTask(
    private val connection: ReviewConnection,
    source: CompletionSource,
    errorSource: CompletionSource,
    private val request: ReviewRequestTask,
) : Runnable {
    override fun run() = request.run()
}
