package geometry

/**
 * The mask stops a negative second value from sign-extending over the first value's bits.
 */
object OffsetUtil {
    /** The first float's bits in the high 32 bits, the second's in the low 32 bits. */
    fun pack(first: Float, second: Float): Long =
        (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL)
}
