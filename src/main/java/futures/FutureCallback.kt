package futures

/** Told how a future ended: onSuccess with its value, or onFailure with its error. */
interface FutureCallback {
    fun onSuccess(result: Any?)

    fun onFailure(e: Throwable)
}
