package buffers

import com.google.common.util.concurrent.ListenableFuture
import encoder.InputBuffer

/** Gives an encoder's input buffers. */
fun interface BufferProvider {
    /**
     * Returns at once; the buffer comes when the future completes.
     */
    fun acquireBuffer(): ListenableFuture<InputBuffer>
}
