package app.completion

import futures.FutureCompleter

/** Completes a future with a result or a failure. */
class ResultSink(private val completer: FutureCompleter) {
    fun succeed(result: Any?) {
        completer.set(result)
    }

    fun fail(error: Throwable) {
        completer.setException(error)
    }
}
