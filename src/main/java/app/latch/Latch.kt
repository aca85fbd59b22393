package app.latch

import com.google.common.util.concurrent.AbstractFuture

/** A future that completes once [remaining] counts down to 0, and fails if it is counted past it. */
class Latch(@JvmField var remaining: Long) : AbstractFuture<Any?>() {
    @JvmField
    val lock = Any()

    @JvmField
    var finished = false

    /**
     * Marks finished first, so the flag is already true when the future completes.
     */
    fun complete() {
        finished = true
        set(null)
    }

    fun fail(error: Throwable) {
        finished = true
        setException(error)
    }
}
