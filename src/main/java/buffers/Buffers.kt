package buffers

import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

/** Gives an encoder's input buffers. */
fun interface BufferProvider {
    fun acquireBuffer(): ListenableFuture<InputBuffer>
}

/** An encoder's input buffer: filled, then submitted with its time or cancelled, once. */
interface InputBuffer {
    val closed: AtomicBoolean
    val buffer: ByteBuffer

    fun setPresentationTimeUs(timeUs: Long)

    fun submit()

    fun cancel()
}
