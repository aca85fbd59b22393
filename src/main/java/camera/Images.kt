package camera

import android.util.Size
import androidx.lifecycle.F
import app.platform.MultiHandler
import imaging.ObserverWrapper
import info.FrameInfo
import metadata.ImageInfoWrapper

/** An image from a reader. */
interface ImageFrame {
    fun getWidth(): Int

    fun getHeight(): Int

    fun getImageInfo(): FrameInfo
}

/** A reader's image shown at [size] with the given facts. */
class SettableImage(@JvmField val frame: ImageFrame, private val size: Size, private val info: ImageInfoWrapper) : ImageFrame {
    /**
     * Reports the given size, not the frame's own; the two may differ.
     */
    override fun getWidth() = size.width

    override fun getHeight() = size.height

    override fun getImageInfo() = info.info
}

/** Kind 16: stops a live value (the handler's first) from telling [wrapper]. */
class ListenerRunnable(private val kind: Int, private val handler: MultiHandler, private val wrapper: ObserverWrapper) : Runnable {
    /**
     * Kind isn't read. handler.first must be an F or this throws ClassCastException.
     */
    override fun run() = (handler.first as F).i(wrapper)
}
