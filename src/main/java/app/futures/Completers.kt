package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter

typealias Completer = CallbackToFutureAdapter.Completer<Any?>

/** Hands a future's completer to the code that completes it; the result describes that code. */
interface Resolver : CallbackToFutureAdapter.Resolver<Any?> {
    fun attachCancellation(completer: Completer): Any

    // Implementers write only attachCancellation; attachCompleter hands its completer straight to
    // it.
    override fun attachCompleter(completer: Completer): Any = attachCancellation(completer)
}

/** A future already failed with [error]. */
class ImmediateFuture(error: Throwable, kind: Int) : com.google.common.util.concurrent.AbstractFuture<Any?>() {
    init {
        // Fails at construction, so listeners added later run at once with error.
        setException(error)
    }
}

object Futures {
    /**
     * The callback runs on executor once future is done.
     */
    @JvmStatic
    fun addCallback(future: com.google.common.util.concurrent.ListenableFuture<*>, callback: com.google.common.util.concurrent.FutureCallback<Any?>, executor: java.util.concurrent.Executor) =
        app.futureutils.FutureChains.addCallback(future, callback, executor)

    @JvmStatic
    fun nonCancellationPropagating(future: com.google.common.util.concurrent.ListenableFuture<*>) =
        com.google.common.util.concurrent.Futures.nonCancellationPropagating(future)
}
