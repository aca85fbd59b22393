package encoder

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** A clock in microseconds of uptime. */
fun interface TimeSource {
    fun uptimeUs(): Long
}

/** A video or audio encoder: its clock, the executor its callbacks run on, and the errors it reports. */
class MediaEncoder(@JvmField val timeSource: TimeSource, @JvmField val executor: Executor, private val onError: ErrorListener) {
    /**
     * Passes the error to the listener on the calling thread.
     */
    fun notifyError(code: Int, message: String?, cause: Throwable?) = onError.onError(code, message, cause)

    fun interface ErrorListener {
        fun onError(code: Int, message: String?, cause: Throwable?)
    }
}

/**
 * An encoder's input buffer: [buffer] filled, stamped and submitted once, or canceled.
 * terminationFuture completes when it is either.
 */
class InputBuffer(@JvmField val buffer: ByteBuffer = ByteBuffer.allocate(0)) {
    /**
     * Set by the first submit or cancel; getAndSet lets exactly one of them win across threads.
     */
    @JvmField
    val terminated = AtomicBoolean()
    @JvmField
    var endOfStream = false
    @JvmField
    var presentationTimeUs = 0L
    private val termination = SettableFuture.create<Any?>()
    @JvmField
    val terminationFuture: ListenableFuture<Any?> = termination

    fun setPresentationTimeUs(timeUs: Long) {
        presentationTimeUs = timeUs
    }

    fun submit() {
        // A second submit, or a submit after cancel, throws IllegalStateException; the flag stays
        // set either way.
        check(!terminated.getAndSet(true)) { "The buffer is submitted or canceled." }
        termination.set(null)
    }

    fun cancel() {
        // A cancel after a submit or an earlier cancel does nothing.
        if (!terminated.getAndSet(true)) termination.set(null)
    }
}
