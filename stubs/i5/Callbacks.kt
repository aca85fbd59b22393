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
