package camimpl

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

/** A surface whose use can end: terminationFuture completes once it is closed. */
abstract class DeferredSurface {
    private val termination = SettableFuture.create<Void?>()

    val terminationFuture: ListenableFuture<Void?> get() = termination

    fun close() {
        // Setting an already completed future does nothing, so close may be called more than once.
        termination.set(null)
    }
}
