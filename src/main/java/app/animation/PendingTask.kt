package app.animation

/** Work that waits for the next frame. */
fun interface PendingTask {
    /**
     * Called when the next frame comes; it takes and returns nothing.
     */
    fun run()
}
