package video

import android.view.Surface
import app.bridge3.ResourceHolder

/** Told of the video output surface's frames. */
interface FrameListener {
    fun onSurfaceReady()

    fun onSurfaceDetached()
}

/**
 * A video renderer: the surface it renders to, where its events go (a ResourceHolder with the
 * events' handler and listener), and its counts of dropped buffers.
 */
class VideoRenderer(@JvmField val eventDispatcher: ResourceHolder) {
    @JvmField
    var outputSurface: Surface? = null
    @JvmField
    var firstFrameRendered = false
    @JvmField
    var droppedInputBuffers = 0
    @JvmField
    var droppedBuffers = 0

    fun updateDroppedCounters(droppedInputCount: Int, droppedDecoderCount: Int) {
        // The total counts both kinds: 2 input and 3 decoder drops add 2 here and 5 to
        // droppedBuffers.
        droppedInputBuffers += droppedInputCount
        droppedBuffers += droppedInputCount + droppedDecoderCount
    }
}
