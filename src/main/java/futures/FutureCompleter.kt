package futures

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Hands a future's completer to the code that will complete it. */
typealias FutureResolver = CallbackToFutureAdapter.Resolver<Any?>

/** Completes the future it was handed with. */
typealias FutureCompleter = CallbackToFutureAdapter.Completer<Any?>
