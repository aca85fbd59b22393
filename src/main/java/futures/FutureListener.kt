package futures

import com.google.common.util.concurrent.FutureCallback

/** Told how a future ended: onSuccess with its value, or onAcquireFailed with its error. */
interface FutureListener : FutureCallback<Any?> {
    fun onAcquireFailed(e: Throwable)

    /**
     * Failures go to onAcquireFailed, so implementers override that method instead.
     */
    override fun onFailure(t: Throwable) = onAcquireFailed(t)
}
