/*
 * Bridges PendingTask to blocking and executor code. await parks the caller on a one-count latch
 * that the task's completion listener releases. It then throws any failure, wrapped in
 * ExecutionException, before reading the result. call completes a fresh task on the executor with
 * the callable's result or its caught exception.
 */
package app.async

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import tasks.PendingTask

object AsyncUtils {
    /** Waits for [task] and gives its result; its failure is thrown. */
    @JvmStatic
    fun await(task: PendingTask): Any? {
        val done = CountDownLatch(1)
        task.addOnCompleteListener { done.countDown() }
        done.await()
        task.failure()?.let { throw ExecutionException(it) }
        return task.result()
    }

    /** A task of [callable]'s result, run on [executor]. */
    @JvmStatic
    fun call(executor: Executor, callable: Callable<*>) = PendingTask().also { task ->
        executor.execute {
            try {
                task.setResult(callable.call())
            } catch (e: Exception) {
                task.setException(e)
            }
        }
    }

    @JvmStatic
    fun getFuture(resolver: CallbackToFutureAdapter.Resolver<Any?>) = CallbackToFutureAdapter.getFuture(resolver)
}
