/*
 * Runs a MediaCodec in asynchronous mode through its Callback. configure starts the callback
 * thread, attaches this adapter as the codec's callback on that thread, configures the codec, and
 * then starts the enqueuer and the codec. Each callback appends a buffer index to its queue, or
 * records the error, under the adapter's own lock.
 */
package codec

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import mediacodec.BufferEnqueuer
import holders.ValueHolder

/**
 * Runs a codec in asynchronous mode: its callbacks arrive on [callbackThread] and the indexes of
 * its free input buffers and ready output buffers are kept in order.
 */
class MediaCodecAdapter(
    @JvmField val codec: MediaCodec,
    private val callbackThread: HandlerThread,
    private val enqueuer: BufferEnqueuer,
    @JvmField val extension: ValueHolder?,
) : MediaCodec.Callback(), CodecAdapter {
    @JvmField val inputBuffers = ArrayDeque<Int>()
    @JvmField val outputBuffers = ArrayDeque<Int>()
    /**
     * Holds only the latest error, because each onError replaces the one before.
     */
    @JvmField var error: MediaCodec.CodecException? = null

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) = synchronized(this) { inputBuffers.addLast(index) }

    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) =
        synchronized(this) { outputBuffers.addLast(index) }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) = synchronized(this) { error = e }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {}

    override fun release() {
        // The finally block stops the enqueuer and the thread even when releasing the codec
        // throws.
        try {
            codec.release()
        } finally {
            enqueuer.shutdown()
            callbackThread.quit()
        }
    }

    companion object {
        @JvmStatic
        fun configure(adapter: MediaCodecAdapter, format: MediaFormat?, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
            // The thread starts first, because its looper is null until it runs.
            adapter.callbackThread.start()
            // The callback must be set before configure for the codec to run asynchronously.
            adapter.codec.setCallback(adapter, Handler(adapter.callbackThread.looper))
            adapter.codec.configure(format, surface, crypto, flags)
            adapter.enqueuer.start()
            adapter.codec.start()
        }
    }
}
