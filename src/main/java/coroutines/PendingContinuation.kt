package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** A suspended caller, resumed once: with a value, or with the cause of its cancel after onCancel has run. */
class PendingContinuation(private val continuation: Continuation<Any?>, private val onCancel: Runnable) {
    fun resumeWith(value: Any?) {
        continuation.resume(value)
    }

    fun cancel(cause: Throwable) {
        onCancel.run()
        continuation.resumeWithException(cause)
    }
}
