package mediacodec

import android.media.MediaCodec
import android.os.HandlerThread
import codec.CodecAdapter
import config.CodecConfig
import java.io.IOException

/** Makes the adapter that runs a codec for a configuration. */
fun interface AdapterFactory {
    @Throws(IOException::class)
    fun createAdapter(config: CodecConfig): CodecAdapter
}

/** A codec by [name]; [detachedSurfaceSupported] when it can run with no output surface. */
class CodecInfo(@JvmField val name: String, @JvmField val detachedSurfaceSupported: Boolean)

/** Makes a track type's codec threads: kind 0 the callback thread, kind 1 the queueing one. */
class HandlerThreadSupplier(private val trackType: Int, private val kind: Int) {
    /**
     * Each call makes a new thread that is not started yet. Any kind but 0 gets the queueing name,
     * for example MediaCodecQueueing:2.
     */
    fun get(): Any = HandlerThread((if (kind == 0) "MediaCodecCallback:" else "MediaCodecQueueing:") + trackType)
}

/** Queues a codec's input buffers on its own [thread]. */
class BufferEnqueuer(private val codec: MediaCodec, private val thread: HandlerThread) {
    /**
     * A HandlerThread can be started only once; a second start throws.
     */
    fun start() = thread.start()

    fun shutdown() {
        // quit, not quitSafely, so messages still pending on the thread's looper are dropped.
        thread.quit()
    }
}
