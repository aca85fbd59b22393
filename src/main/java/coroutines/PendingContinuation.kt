package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A suspended caller, resumed once: with a value or a failed Result, or with the cause of its
 * cancel after onCancel has run.
 */
class PendingContinuation(private val continuation: Continuation<Any?>, private val onCancel: Runnable) {
    fun resumeWith(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        if (value is Result<*>) continuation.resumeWith(value as Result<Any?>) else continuation.resume(value)
    }

    fun cancel(cause: Throwable) {
        // onCancel runs first, so its effects are in place when the caller resumes.
        onCancel.run()
        continuation.resumeWithException(cause)
    }
}
