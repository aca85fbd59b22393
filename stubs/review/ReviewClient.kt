// Stand-in for the Play Store's in-app review service (a host): the client of the app's package,
// bound to the service through [connection] when the Play Store is there, and the request it
// sends, which the stand-in service answers with no review flow (a null result).
package review

import android.os.Handler
import playlog.PlayLogger
import tasks.CompletionSource

class ReviewClient(@JvmField val packageName: String, @JvmField val connection: ReviewConnection?) {
    companion object {
        @JvmField
        val LOGGER = PlayLogger("ReviewService")
    }
}

/** The bound review service; its requests run on [handler]. */
class ReviewConnection(private val handler: Handler) {
    fun handler() = handler
}

class ReviewRequestTask(private val client: ReviewClient, private val source: CompletionSource, errorSource: CompletionSource) : Runnable {
    override fun run() = source.task.setResult(null)
}
