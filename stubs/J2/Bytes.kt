// Small replacements for the media library's byte reader, its empty-array constant and a transport
// stream's elementary-stream info (obfuscated names, outside code): only the members called. The
// reader is the app's own bytes.ParsableByteArray under its short names.
package J2

import bytes.ParsableByteArray
import java.nio.charset.Charset

class t_2(data: ByteArray) : ParsableByteArray(data) {
    constructor(size: Int) : this(ByteArray(size))

    @JvmField
    val a = data

    fun a() = bytesLeft()

    fun v() = readUnsignedByte()

    fun t(length: Int, charset: Charset) = String(data, position, length, charset).also { position += length }

    fun I(count: Int) = skipBytes(count)

    fun H(position: Int) = setPosition(position)
}

object b_2 {
    @JvmField
    val a = ByteArray(0)
}

/** A stream's language [Z], its descriptor bytes [X] and its DVB subtitle entries [y0]. */
class r_2(@JvmField val Z: Any?, private val roleFlags: Int, @JvmField val X: Any?, @JvmField val y0: Any?) {
    fun f() = roleFlags
}
