package app.state

/** Told to stop what it does. */
interface StateListener {
    /**
     * Implementations stop their work here; nothing is returned to report it.
     */
    fun disable()
}
