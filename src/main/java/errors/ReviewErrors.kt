package errors

/** The in-app review error codes' names, and their anchors in the error code reference. */
object ReviewErrors {
    @JvmField
    val NAMES = mapOf(0 to "NO_ERROR", -1 to "PLAY_STORE_NOT_FOUND", -2 to "INVALID_REQUEST", -100 to "INTERNAL_ERROR")

    /**
     * The same map as NAMES: each anchor is the code's name.
     */
    @JvmField
    val ANCHORS = NAMES
}
