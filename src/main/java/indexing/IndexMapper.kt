package indexing

import com.google.common.util.concurrent.ListenableFuture
import futures.FutureUtils
import mapping.Mapper

/** Maps by [kind]; 6 maps a future to one that cancelling leaves running. */
class IndexMapper(private val kind: Int) : Mapper {

    override fun apply(item: Any?): Any? = when (kind) {
        // Any other kind throws, and a non-future item throws ClassCastException.
        6 -> FutureUtils.nonCancelling(item as ListenableFuture<*>)
        else -> throw IllegalArgumentException("Unknown mapper kind: $kind")
    }
}
