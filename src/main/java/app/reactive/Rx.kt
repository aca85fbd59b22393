package app.reactive

import rxdisposable.Disposable

/** Told of a completable's subscription, then of its completion or its error. */
interface CompletionObserver {
    fun onError(th: Throwable)

    fun forwardComplete()

    /**
     * This comes before onError or forwardComplete.
     */
    fun handleEvent(disposable: Disposable)
}
