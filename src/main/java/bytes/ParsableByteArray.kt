/*
 * A cursor over a byte array. Each read takes bytes at position and advances it by the count read,
 * so reads must follow the data's layout in order.
 */
package bytes

/**
 * Bytes read in order from [position] up to [limit]: unsigned big-endian integers and ID3
 * synchsafe ones.
 */
open class ParsableByteArray(@JvmField val data: ByteArray, @JvmField val limit: Int = data.size) {
    @JvmField
    var position = 0

    constructor(size: Int) : this(ByteArray(size))

    fun getPosition(): Int = position

    fun setPosition(position: Int) {
        this.position = position
    }

    fun bytesLeft(): Int = limit - position

    fun skipBytes(count: Int) {
        position += count
    }

    fun readBytes(buffer: ByteArray, offset: Int, length: Int) {
        System.arraycopy(data, position, buffer, offset, length)
        position += length
    }

    /**
     * Masking turns a signed byte into 0 to 255, so byte -1 reads as 255.
     */
    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    /**
     * Operands are evaluated left to right, so the first byte is the high one: bytes 0x01 0x02
     * give 258.
     */
    fun readUnsignedShort(): Int = (readUnsignedByte() shl 8) or readUnsignedByte()

    fun readUnsignedInt24(): Int = (readUnsignedShort() shl 8) or readUnsignedByte()

    /**
     * If the first byte is 0x80 or above, the result is negative, because Int is signed.
     */
    fun readInt(): Int = (readUnsignedShort() shl 16) or readUnsignedShort()

    /** Four bytes of seven bits each. */
    fun readSynchSafeInt(): Int =
        (readUnsignedByte() shl 21) or (readUnsignedByte() shl 14) or (readUnsignedByte() shl 7) or readUnsignedByte()
}
