package units

/** A packed text unit: the unit type in the high 32 bits, the float value in the low 32 bits. */
object TextUnit {
    /**
     * Masks bits 32 to 39 and keeps them in place, unshifted.
     */
    fun type(packed: Long): Long = packed and 0xFF00000000L

    fun value(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
}
