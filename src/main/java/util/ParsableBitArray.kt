package util

/** Reads big-endian bit fields from [data], starting [byteOffset] bytes and [bitOffset] bits in. */
class ParsableBitArray(@JvmField val data: ByteArray, private val limit: Int, byteOffset: Int, bitOffset: Byte) {
    private var position = byteOffset * 8 + bitOffset

    /** Moves to a bit position. */
    fun setPosition(position: Int) {
        // Position may equal limit * 8, the end; anything past it throws IllegalArgumentException.
        require(position in 0..limit * 8)
        this.position = position
    }

    fun skipBits(count: Int) = setPosition(position + count)

    fun readBits(count: Int): Int {
        var value = 0
        repeat(count) {
            // Most significant bit first: bit 0 of a byte is its top bit.
            value = (value shl 1) or ((data[position / 8].toInt() ushr (7 - position % 8)) and 1)
            setPosition(position + 1)
        }
        return value
    }
}
