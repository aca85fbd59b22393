package app.resource

/** A scheduled task's state: whether it has started or been cancelled. */
typealias ResourceState = ka.CancellableRunnable
