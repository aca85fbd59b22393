package app.collections

/**
 * The empty metadata is one shared array, so writing into it would change every user.
 */
object SlotTables {
    /** The metadata of a table with no slots: one sentinel word. */
    @JvmField
    val EMPTY_METADATA = longArrayOf(-0x7f7f7f7f7f7f7f01L)
}
