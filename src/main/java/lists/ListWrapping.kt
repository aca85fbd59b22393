package lists

/**
 * Each reply is a one-element list, even when the value is null.
 */
object ListWrapping {

    /** A pigeon reply carrying one value. */
    @JvmStatic
    fun singleItem(value: Any?): List<Any?> = listOf(value)
}
