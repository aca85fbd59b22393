package deps

import tasks.CompletionSource

/** The requests a service has not finished, guarded by [lock]. */
class RequestTracker {
    @JvmField val lock = Any()
    /**
     * Read or change only while holding [lock].
     */
    @JvmField val pending = HashSet<CompletionSource>()
}
