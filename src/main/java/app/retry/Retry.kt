package app.retry

import app.bridge3.ResourceHolder
import app.recorder.setup.SetupTask

/** A scheduled task, [resource] (ResourceHolder's kind 13), and the work [pending] on it. */
class HolderRef(@JvmField var resource: ResourceHolder?, @JvmField var pending: Any?)

/** Something to close once. */
class TaskCloser {
    @JvmField
    var closed = false

    /**
     * Closing again changes nothing further, and nothing is released here.
     */
    fun close() {
        closed = true
    }
}

/** The setup whose retry step goes on its executor. */
class DispatcherHolder(@JvmField val dispatcher: SetupTask)

/** The setup's retry step is task.dispatch.DispatchRunnable's kind 2. */
typealias DispatchStep = task.dispatch.DispatchRunnable
