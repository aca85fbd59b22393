/*
 * Links Guava futures to androidx completers. propagate mirrors one future's outcome into a
 * completer. The other two wrap Guava calls, casting the future to ListenableFuture<Any?> so that
 * it is passed unchanged.
 */
package app.futureutils

import app.futures.Completer
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/** Told how a future ended. */
typealias ResultCallback = FutureCallback<Any?>

object FutureChains {
    /** Completes [completer] as [future] ends: its value, its failure, or cancelled. */
    @JvmStatic
    fun propagate(future: ListenableFuture<*>, completer: Completer) {
        // The direct executor runs the listener on the thread that completes the future, or at
        // once if the future is already done.
        future.addListener({
            try {
                // get() does not block here, since the listener only runs once the future is done.
                completer.set(future.get())
            } catch (e: CancellationException) {
                completer.setCancelled()
            } catch (e: ExecutionException) {
                // The completer gets the underlying cause, not the ExecutionException wrapper.
                completer.setException(e.cause!!)
            }
        }, Executor { it.run() })
    }

    @JvmStatic
    fun addCallback(future: ListenableFuture<*>, callback: FutureCallback<Any?>, executor: Executor) =
        @Suppress("UNCHECKED_CAST") Futures.addCallback(future as ListenableFuture<Any?>, callback, executor)

    @JvmStatic
    fun transformAsync(future: ListenableFuture<*>, function: AsyncFunction<Any?, Any?>, executor: Executor): ListenableFuture<Any?> =
        @Suppress("UNCHECKED_CAST") Futures.transformAsync(future as ListenableFuture<Any?>, function, executor)
}
