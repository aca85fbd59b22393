package tasks

/** Completes its task: one class, `async.ResultCallback`. */
typealias CompletionSource = async.ResultCallback
