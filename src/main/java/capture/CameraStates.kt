package capture

/** The states of a CameraImpl, by number, with their names. */
object CameraStates {
    const val INITIALIZED = 0
    const val RELEASING = 1
    const val RELEASED = 2
    const val PENDING_OPEN = 3
    const val OPENING = 4
    const val CLOSING = 5
    const val OPENED = 6
    const val REOPENING = 7
    const val REOPENING_QUIRK = 8

    private val names = arrayOf(
        "INITIALIZED", "RELEASING", "RELEASED", "PENDING_OPEN", "OPENING", "CLOSING", "OPENED", "REOPENING", "REOPENING_QUIRK")

    @JvmStatic
    fun nameOf(state: Int): String = names[state]

    /** The states are their own ordinals. */
    @JvmStatic
    fun ordinalOf(state: Int): Int = state
}
