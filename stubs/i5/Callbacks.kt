// Small replacements for an obfuscated buffered decode stream and future callback (outside code):
// only the members called.
package i5

class BufferedStream(@JvmField val buffer: ByteArray) {
    @JvmField
    var markLimit = 0
}

interface ResultCallback {
    fun onSuccess(result: Any?)

    fun onFailure(e: Throwable)
}

/** Bytes as a loaded resource; recycling them does nothing. */
class y_2(private val bytes: ByteArray) : b5.x_2 {
    override fun get(): Any = bytes

    override fun a() {
    }
}
