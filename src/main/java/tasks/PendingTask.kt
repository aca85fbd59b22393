package tasks

import java.util.concurrent.Executor

/**
 * A task that completes once, with a result or the failure that ended it, and then tells its
 * completion listeners.
 */
class PendingTask : X6.h_2() {
    private val listeners = ArrayList<CompletionListener>()
    private var value: Any? = null
    private var error: Exception? = null
    var isComplete = false
        private set

    fun isSuccessful(): Boolean = isComplete && error == null

    override fun i() = isSuccessful()

    override fun g() = result()

    fun failure(): Exception? = error

    /**
     * Throws if the task failed; before completion it returns null.
     */
    fun result(): Any? {
        if (error != null) {
            throw IllegalStateException("The task failed", error)
        }
        return value
    }

    fun setResult(value: Any?) = complete(value, null)

    fun setException(error: Exception) = complete(null, error)

    /**
     * Synchronized with addOnCompleteListener, so each listener is either queued before this runs
     * and told here, or added after and told at once; listeners run while the lock is held.
     */
    @Synchronized
    private fun complete(value: Any?, error: Exception?) {
        this.value = value
        this.error = error
        isComplete = true
        listeners.forEach { it.onComplete(this) }
    }

    @Synchronized
    fun addOnCompleteListener(listener: CompletionListener) {
        // Already complete: the listener is told at once, on the calling thread.
        if (isComplete) listener.onComplete(this) else listeners.add(listener)
    }

    /** A task that completes with [continuation]'s result once this one completes, run on [executor]. */
    fun continueWith(executor: Executor, continuation: Continuation): PendingTask {
        val next = PendingTask()
        addOnCompleteListener { task ->
            executor.execute {
                try {
                    next.setResult(continuation.then(task))
                } catch (e: Exception) {
                    // A throwing continuation fails next rather than escaping on the executor's
                    // thread.
                    next.complete(null, e)
                }
            }
        }
        return next
    }

    /** As above, but the listener is told on [executor]. */
    fun addOnCompleteListener(executor: Executor, listener: CompletionListener) =
        addOnCompleteListener { task -> executor.execute { listener.onComplete(task) } }

    companion object {
        @JvmStatic
        fun succeeded(value: Any?) = PendingTask().apply { setResult(value) }

        @JvmStatic
        fun forException(error: Exception) = PendingTask().apply { complete(null, error) }
    }
}
