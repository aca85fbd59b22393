// Small replacement for an obfuscated buffered decode stream (outside code): only the members
// called; and the future callback under an obfuscated name (the project's own futures.FutureCallback).
package i5

class BufferedStream(@JvmField val buffer: ByteArray) {
    @JvmField
    var markLimit = 0
}

typealias ResultCallback = futures.FutureCallback
