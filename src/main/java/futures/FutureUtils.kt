package futures

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Uninterruptibles
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.Executor

/** Futures built from values and from other futures. */
object FutureUtils {

    /**
     * A future that is already done with value, null included. Callbacks added to it run as soon
     * as they are added, on their executor. The helpers below cast their futures unchecked, so a
     * future of another value type fails only where its value is used. getDone throws if the
     * future is not done, and getResult blocks until it is.
     */
    @JvmStatic
    fun immediate(value: Any?): ListenableFuture<Any?> = Futures.immediateFuture(value)

    /** A future of the values of [futures], in order; it fails as soon as one of them fails. */
    @JvmStatic
    fun fromList(futures: List<*>): ListenableFuture<List<Any?>> =
        Futures.allAsList(futures.map { @Suppress("UNCHECKED_CAST") (it as ListenableFuture<Any?>) })

    /** A future that follows [future] but whose cancellation leaves [future] running. */
    @JvmStatic
    fun nonCancelling(future: ListenableFuture<*>): ListenableFuture<*> = Futures.nonCancellationPropagating(future)

    /** A future of what [function] makes, on [executor], from [future]'s value. */
    @JvmStatic
    fun transformAsync(future: ListenableFuture<*>, function: AsyncFunction<Any?, Any?>, executor: Executor): ListenableFuture<Any?> =
        Futures.transformAsync(future as ListenableFuture<Any?>, function, executor)

    /** The value of [future], which is done; its failure as an ExecutionException. */
    @JvmStatic
    @Throws(ExecutionException::class)
    fun getDone(future: Future<*>): Any? = Futures.getDone(future)

    /** The value of [future], waited for without interruption. */
    @JvmStatic
    @Throws(ExecutionException::class)
    fun getResult(future: Future<*>): Any? = Uninterruptibles.getUninterruptibly(future)

    /** Tells [callback] on [executor] how [future] ends. */
    @JvmStatic
    fun addCallback(future: ListenableFuture<*>, callback: FutureCallback<Any?>, executor: Executor) =
        Futures.addCallback(future as ListenableFuture<Any?>, callback, executor)
}
