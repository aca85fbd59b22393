package deferred

/** An action kept to be run later. */
class DeferredAction(private val action: Runnable) {
    /**
     * Runs the action on the calling thread, every time this is called.
     */
    fun execute() {
        action.run()
    }
}
