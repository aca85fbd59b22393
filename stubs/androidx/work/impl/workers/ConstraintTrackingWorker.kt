// Small replacement for WorkManager's worker that waits for its constraints (outside code, under
// the shrunk names that the app's files use): [Y] guards [Z] (the constraints are unmet) and the
// worker's future [y0].
package androidx.work.impl.workers

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.ListenableFuture

class ConstraintTrackingWorker {
    @JvmField val Y = Any()
    @JvmField var Z = false
    @JvmField val y0 = WorkFuture()

    /** The worker's result: j sets it, l makes it follow another future. */
    class WorkFuture : AbstractFuture<Any?>() {
        fun j(value: Any?) = set(value)

        fun l(future: ListenableFuture<*>) = setFuture(future as ListenableFuture<Any?>)
    }
}
