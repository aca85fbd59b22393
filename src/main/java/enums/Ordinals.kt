package enums

/**
 * Compares ordinals only, so values of different enums with the same ordinal count as the same.
 */
object Ordinals {
    /** Whether two enum values, as ordinals, are the same. */
    @JvmStatic
    fun same(a: Int, b: Int) = a == b
}
