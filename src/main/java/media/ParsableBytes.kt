package media

/** Reads big-endian values from [data] up to [limit], from [position] on. */
class ParsableBytes(@JvmField val data: ByteArray, @JvmField val limit: Int = data.size) {
    @JvmField
    var position = 0

    fun bytesLeft(): Int = limit - position

    fun skipBytes(count: Int) {
        position += count
    }

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    fun readUnsignedShort(): Int = (readUnsignedByte() shl 8) or readUnsignedByte()

    fun readInt(): Int = (readUnsignedShort() shl 16) or readUnsignedShort()
}
