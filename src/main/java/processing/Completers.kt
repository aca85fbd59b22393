package processing

import androidx.concurrent.futures.CallbackToFutureAdapter

/** A future that its owner completes later, through [completer]. */
class SettableFutureHolder {
    /**
     * Null until set; setting a value through it completes the future.
     */
    @JvmField
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}

/** A surface output whose close future completes through [closeCompleter]. */
open class SurfaceOutputEntry {
    /**
     * Null until set; the close future completes only through it.
     */
    @JvmField
    var closeCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
}
