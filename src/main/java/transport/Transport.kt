package transport

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.security.SecureRandom

/** A websocket failure. */
class Frame(message: String?, cause: Throwable?) : Exception(message, cause)

/** Writes websocket frames to [out], masked as a client's frames are. */
class FramedWriter(private val out: OutputStream) {
    @JvmField
    var listener: Any? = null
    private val random = SecureRandom()

    /** One final frame of [opcode] (1 text, 2 binary) holding [data]. */
    fun writeFrame(opcode: Byte, data: ByteArray) {
        val frame = ByteArrayOutputStream()
        frame.write(0x80 or opcode.toInt())
        val size = data.size
        when {
            size < 126 -> frame.write(0x80 or size)
            size <= 0xFFFF -> frame.write(byteArrayOf(0xFE.toByte(), (size shr 8).toByte(), size.toByte()))
            else -> {
                frame.write(0xFF)
                for (shift in 56 downTo 0 step 8) frame.write((size.toLong() shr shift).toInt())
            }
        }
        val mask = ByteArray(4).also(random::nextBytes)
        frame.write(mask)
        data.forEachIndexed { i, b -> frame.write(b.toInt() xor mask[i % 4].toInt()) }
        out.write(frame.toByteArray())
        out.flush()
    }

    companion object {
        @JvmField
        val CHARSET: Charset = Charsets.UTF_8
    }
}
