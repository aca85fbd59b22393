package futures

/** Told how a future ended: onSuccess with its value, or onFailure with its error. */
interface ResultCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(error: Throwable)
}
