package adapters

import app.platform.MultiHandler
import imaging.ImageAvailableListener
import imaging.ImageReaderSource

/** Kind 6: tells [listener] of a new image as coming from the tagging reader [handler]. */
class ListenerAdapter(private val kind: Int, private val handler: MultiHandler, private val listener: ImageAvailableListener) : ImageAvailableListener {
    /**
     * The reader passed in is ignored; the listener always sees handler as the source.
     */
    override fun onImageAvailable(reader: ImageReaderSource) = listener.onImageAvailable(handler)
}
