package futures

/** Told how a future ended: onSuccess with its value, or abortPending with its error. */
interface ResultCallback<T> {
    fun onSuccess(result: T)

    fun abortPending(error: Throwable)
}
