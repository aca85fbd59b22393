package bytes

/** Bytes read in order from a position: unsigned big-endian integers and ID3 synchsafe ones. */
class ParsableByteArray(@JvmField val data: ByteArray) {
    private var position = 0

    constructor(size: Int) : this(ByteArray(size))

    fun getPosition(): Int = position

    fun setPosition(position: Int) {
        this.position = position
    }

    fun skipBytes(count: Int) {
        position += count
    }

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    fun readUnsignedInt24(): Int = (readUnsignedByte() shl 16) or (readUnsignedByte() shl 8) or readUnsignedByte()

    fun readInt(): Int = (readUnsignedByte() shl 24) or readUnsignedInt24()

    /** Four bytes of seven bits each. */
    fun readSynchSafeInt(): Int =
        (readUnsignedByte() shl 21) or (readUnsignedByte() shl 14) or (readUnsignedByte() shl 7) or readUnsignedByte()
}
