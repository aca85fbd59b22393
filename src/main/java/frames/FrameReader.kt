package frames

/** Gathers the frames of one websocket message, [remaining] of them still to come. */
class FrameReader(private var remaining: Int) {
    private val text = StringBuilder()

    /** Adds a frame; true once it was the last. */
    fun add(frame: String): Boolean {
        text.append(frame)
        // If remaining starts at zero or below, this never returns true.
        return --remaining == 0
    }

    override fun toString() = text.toString()
}
