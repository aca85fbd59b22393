/*
 * Runs a callable once on a Handler's thread after a delay and exposes the result as a
 * ScheduledFuture. The constructor posts the object to the handler. When run, it takes the
 * completer from completerRef and completes it with the callable's value or exception.
 */
package app.scheduling

import android.os.Handler
import android.os.SystemClock
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.dispatch2.MultiRoleHandler
import app.futures.Completer
import java.util.concurrent.Callable
import java.util.concurrent.Delayed
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/** [callable]'s result, run on [handler]'s thread after [delayMillis]; cancelling removes the run. */
class HandlerFuture(private val handler: Handler, delayMillis: Long, private val callable: Callable<*>) : ScheduledFuture<Any?>, Runnable {
    @JvmField
    val completerRef = AtomicReference<Completer?>()
    private val runAtMillis = SystemClock.uptimeMillis() + delayMillis
    private val delegate = CallbackToFutureAdapter.getFuture(MultiRoleHandler(11, null, callable, this))

    init {
        handler.postDelayed(this, delayMillis)
    }

    override fun run() {
        // getAndSet(null) lets only one run complete the future, and a run with no stored
        // completer does nothing.
        val completer = completerRef.getAndSet(null) ?: return
        try {
            completer.set(callable.call())
        } catch (e: Exception) {
            completer.setException(e)
        }
    }

    /**
     * Removing the pending post means a future cancelled before its delay passes never calls the
     * callable.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        handler.removeCallbacks(this)
        return delegate.cancel(mayInterruptIfRunning)
    }

    override fun isCancelled() = delegate.isCancelled

    override fun isDone() = delegate.isDone

    override fun get(): Any? = delegate.get()

    override fun get(timeout: Long, unit: TimeUnit): Any? = delegate.get(timeout, unit)

    /**
     * Gives the time left until the uptime deadline. For example, a 500 ms delay checked 200 ms
     * later gives 300 ms, and the value turns negative once the deadline has passed.
     */
    override fun getDelay(unit: TimeUnit) = unit.convert(runAtMillis - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)

    override fun compareTo(other: Delayed) = getDelay(TimeUnit.MILLISECONDS).compareTo(other.getDelay(TimeUnit.MILLISECONDS))
}
