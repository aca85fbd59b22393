package loader

import java.io.IOException
import retry.RetryDecision

/** Work that a [Loader] loads. */
interface Loadable

/** Told how a load went. */
interface LoadCallback {
    fun onLoadStarted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean)

    fun onDownloadComplete(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long)

    fun onLoadError(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, error: IOException, errorCount: Int): RetryDecision
}

/** Throws the error that stops loading, if there is one. */
interface ErrorThrower {
    fun rethrowPending()
}

/** Loads one loadable at a time; an error that can't be retried is kept to be rethrown. */
class Loader : ErrorThrower {
    @JvmField
    var fatalError: IOException? = null

    override fun rethrowPending() {
        // Does nothing while fatalError is null. Once it is set, every call rethrows the same
        // error.
        fatalError?.let { throw it }
    }

    companion object {
        @JvmField
        val NO_RETRY = RetryDecision(false)
    }
}
