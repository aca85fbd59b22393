package reactive

import rxdisposable.Disposable

/** Told of a single's subscription, then of its value or its error. */
interface SingleListener {
    /**
     * Called first, before any other call on this listener.
     */
    fun emit(handle: Disposable)

    fun onSuccess(value: Any?)

    fun onError(error: Throwable)
}

/** Told of a maybe's subscription, then of its value, its completion without one, or its error. */
interface MaybeListener {
    fun emit(handle: Disposable)

    fun onSuccess(value: Any?)

    /**
     * Ends the maybe without a value, so onSuccess is not called as well.
     */
    fun notifyComplete()

    fun onError(error: Throwable)
}

/** Told of a completable's subscription, then of its completion or its error. */
interface CompletionListener {
    fun emit(handle: Disposable)

    fun notifyComplete()

    fun onError(error: Throwable)
}
