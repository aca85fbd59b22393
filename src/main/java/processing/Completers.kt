package processing

import futures.FutureCompleter

/** A future that its owner completes later, through [completer]. */
class SettableFutureHolder {
    @JvmField
    var completer: FutureCompleter? = null
}

/** A surface output whose close future completes through [closeCompleter]. */
open class SurfaceOutputEntry {
    @JvmField
    var closeCompleter: FutureCompleter? = null
}
