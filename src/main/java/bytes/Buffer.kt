package bytes

/** Bytes written one run after another; size is the count held. Reads copy bytes and leave them held. */
class Buffer {
    private var data = ByteArray(0)

    @JvmField
    var size = 0L

    fun write(bytes: ByteString) {
        // Each write makes a new array of the old bytes plus the new ones, and size follows its
        // length.
        data += bytes.data
        size = data.size.toLong()
    }

    /** The first count bytes. */
    fun readBytes(count: Int): ByteString = ByteString(data.copyOf(count))

    /**
     * Reads all bytes held; nothing is removed, so size stays the same.
     */
    fun readAll(): ByteString = readBytes(data.size)
}

/** An immutable run of bytes. */
class ByteString(@JvmField val data: ByteArray) {
    fun size(): Int = data.size

    fun hex(): String = data.joinToString("") { "%02x".format(it) }
}
