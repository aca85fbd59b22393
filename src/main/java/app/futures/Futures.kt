package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter

typealias Completer = CallbackToFutureAdapter.Completer<Any?>

/** Hands a future's completer to the code that completes it; the result describes that code. */
interface Resolver : CallbackToFutureAdapter.Resolver<Any?> {
    fun attachCancellation(completer: Completer): Any

    override fun attachCompleter(completer: Completer): Any = attachCancellation(completer)
}
