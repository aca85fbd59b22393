package app.async

import com.google.common.util.concurrent.ListenableFuture

/** A future that tells listeners when it is done. */
typealias PendingFuture = ListenableFuture<Any?>

/** Closes what it holds, or turns a future's result into another. */
interface FutureListener {
    fun close()

    // Maps a finished future's value to the value that is passed on.
    fun transform(o: Any?): Any?
}
