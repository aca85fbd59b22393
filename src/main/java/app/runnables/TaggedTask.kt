package app.runnables

import app.dispatch2.MultiRoleHandler
import app.scheduling.HandlerFuture

/** Kind 5: cancels the handler's scheduled future (its state) once its completer is cancelled. */
class TaggedTask(private val handler: MultiRoleHandler, private val kind: Int) : Runnable {
    /**
     * Passing false leaves a run already underway uninterrupted; the cast fails unless the state
     * is a HandlerFuture.
     */
    override fun run() {
        (handler.state as HandlerFuture).cancel(false)
    }
}
