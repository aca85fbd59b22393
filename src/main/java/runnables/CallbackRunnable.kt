package runnables

import deferred.DeferredCallback

/** Kind 5: runs a deferred callback. */
class CallbackRunnable(private val callback: DeferredCallback, private val kind: Int) : Runnable {
    /**
     * Runs onAvailable on the calling thread, again on each call to run.
     */
    override fun run() = callback.onAvailable()
}
