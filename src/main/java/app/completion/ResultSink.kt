package app.completion

/** A future its owner completes. */
typealias ResultSink = futures.ResultFuture
