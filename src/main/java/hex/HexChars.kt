package hex

/** Hex digits, and the buffer that a SHA-256 digest's 64 hex characters are written into. */
object HexChars {
    @JvmField
    val DIGITS = "0123456789abcdef".toCharArray()

    /**
     * A single buffer shared by all callers, so only one writer may fill it at a time.
     */
    @JvmField
    val BUFFER = CharArray(64)
}
