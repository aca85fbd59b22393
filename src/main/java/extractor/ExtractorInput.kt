package extractor

import java.io.EOFException

/** Media bytes read ahead without being used up; peekPosition is how far from the start. */
class ExtractorInput(private val data: ByteArray) : n3.i_2, com.google.android.gms.internal.ads.W_2 {
    var peekPosition = 0

    fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        // The copy starts from where the peek began, since the advance moves peekPosition.
        val from = peekPosition
        return advancePeekPosition(length, allowEndOfInput).also { if (it) System.arraycopy(data, from, target, offset, length) }
    }

    override fun r(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean) = peekFully(target, offset, length, allowEndOfInput)

    override fun x(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean) = peekFully(target, offset, length, allowEndOfInput)

    /** False at the end of the input where that is allowed; EOFException where the input ends before. */
    fun advancePeekPosition(length: Int, allowEndOfInput: Boolean): Boolean {
        // Only exactly at the end; a peek that starts inside the data but runs past it throws.
        if (allowEndOfInput && peekPosition == data.size) return false
        // For example, with 10 bytes, position 8 and length 4: 12 > 10 throws, and the position
        // stays where it was.
        if (peekPosition + length > data.size) throw EOFException()
        peekPosition += length
        return true
    }
}
