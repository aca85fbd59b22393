package frames

/** Runs the work waiting for the next frame: [pendingTask] (an app.animation.PendingTask) until it runs. */
class FrameDispatcher {
    /**
     * Null while no task waits for the next frame.
     */
    @JvmField var pendingTask: Any? = null
}
