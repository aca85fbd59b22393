// Small replacement for an obfuscated buffered decode stream (outside code): only the members
// called; and the future callback under an obfuscated name (concurrent.FutureCallback).
package i5

class BufferedStream(@JvmField val buffer: ByteArray) {
    @JvmField
    var markLimit = 0
}

typealias ResultCallback = concurrent.FutureCallback

/** Bytes as a loaded resource; recycling them does nothing. */
class y_2(private val bytes: ByteArray) : b5.x_2 {
    override fun get(): Any = bytes

    override fun a() {
    }
}
