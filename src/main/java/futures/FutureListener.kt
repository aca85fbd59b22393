package futures

/** Told how a future ended: onSuccess with its value, or onAcquireFailed with its error. */
interface FutureListener {
    fun onSuccess(result: Any?)

    fun onAcquireFailed(e: Throwable)
}
