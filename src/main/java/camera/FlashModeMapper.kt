package camera

/** Enum values held as ints: a value is its ordinal plus one, and 0 stands for none. */
object FlashModeMapper {
    /**
     * 0 (none) maps to -1, so callers check for none before indexing.
     */
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1

    /** The values of an enum of count constants, in order. */
    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }
}
