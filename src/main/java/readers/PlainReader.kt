package readers

import android.media.ImageReader
import android.view.Surface
import camimpl.ImageReaderProxy
import java.util.concurrent.Executor

/** A platform image reader; the listener and its executor are kept for the images that come. */
open class PlainReader(private val handle: ImageReader) : ImageReaderProxy {
    @JvmField var listener: Any? = null
    @JvmField var executor: Executor? = null

    /**
     * Read from the platform reader on each access.
     */
    override val surface: Surface get() = handle.surface

    /**
     * Only stores the pair. Nothing here registers them with the platform reader.
     */
    override fun setOnImageAvailableListener(listener: Any, executor: Executor) {
        this.listener = listener
        this.executor = executor
    }

    /**
     * Closes the platform reader itself.
     */
    override fun close() = handle.close()
}
