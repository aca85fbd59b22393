// Small replacement for an obfuscated buffered decode stream (outside code): only the members
// called; and the future callback under an obfuscated name (concurrent.FutureCallback).
package i5

class BufferedStream(@JvmField val buffer: ByteArray) {
    @JvmField
    var markLimit = 0
}

typealias ResultCallback = concurrent.FutureCallback
