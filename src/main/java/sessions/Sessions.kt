package sessions

import app.channel.handlers.DispatchHandler
import executors.SerialExecutor

/** Told when a deferred component's provider is there. */
interface DeferredHandler {
    fun handle(provider: DispatchHandler)
}

/** The work a deferred component runs once it is available. */
typealias DeferredTask = Runnable

/** A websocket connection's worker: its tasks run in order on [executor]. */
class SessionWorker(@JvmField val executor: SerialExecutor) {
    @JvmField
    var closed = false
}
