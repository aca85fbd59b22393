package app.async

import java.util.concurrent.Executor

/**
 * There is no hand-off, so a listener that blocks holds up the completing thread.
 */
object ResultExecutors {
    /** Runs a result's listeners at once, on the completing thread. */
    @JvmField
    val DEFAULT = Executor { it.run() }
}
