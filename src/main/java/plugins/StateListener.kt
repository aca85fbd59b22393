package plugins

/** Told of a plugin's progress, state and status changes. */
interface StateListener {
    /**
     * Each change is reported on its own; progress comes with its item's index.
     */
    fun onProgressChanged(index: Int, progress: Float)

    fun onStateChanged(state: Int)

    fun onStatusChanged(status: Int)
}
