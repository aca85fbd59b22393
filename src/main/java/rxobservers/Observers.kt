package rxobservers

import rxdisposable.Disposable

/** Told of a Maybe's one value, its error or its end without a value. */
interface MaybeObserver {
    /**
     * Called first, with the handle that cancels the subscription.
     */
    fun onSubscribe(disposable: Disposable)

    /**
     * At most one of onSuccess, onError and onComplete ends a Maybe.
     */
    fun onSuccess(obj: Any?)

    fun onError(e: Throwable)

    fun onComplete()
}

/** Told of a Single's one value or its error. */
interface SingleObserver {
    fun onSubscribe(disposable: Disposable)

    fun onSuccess(obj: Any?)

    fun onError(e: Throwable)
}
