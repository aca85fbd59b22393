package fontload

import compat.LoaderCallback
import java.util.concurrent.ThreadPoolExecutor
import metadata.EmojiMetadata

/** Tells [callback] how the emoji metadata load ended, then shuts down the [executor] it ran on. */
class LoadTask(private val callback: LoaderCallback, private val executor: ThreadPoolExecutor) : LoaderCallback {
    override fun onLoaded(metadata: EmojiMetadata) {
        try {
            callback.onLoaded(metadata)
        } finally {
            // The executor is shut down even when the callback throws, and the exception still
            // propagates.
            executor.shutdown()
        }
    }

    override fun onFailed(error: Throwable) {
        try {
            callback.onFailed(error)
        } finally {
            // The same order as onLoaded: report first, then shut down.
            executor.shutdown()
        }
    }
}
