package extractor

import java.io.EOFException

/**
 * Media bytes read ahead without being used up: peekPosition is how far peeking has gone from the
 * read position (the start).
 */
class ExtractorInput(private val data: ByteArray) {
    var peekPosition = 0

    /**
     * Copies the next length bytes; false when the input is already at its end and that is allowed,
     * EOFException when it ends before.
     */
    fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false
        }
        System.arraycopy(data, peekPosition - length, target, offset, length)
        return true
    }

    fun advancePeekPosition(length: Int, allowEndOfInput: Boolean): Boolean {
        if (peekPosition + length > data.size) {
            if (allowEndOfInput && peekPosition == data.size) {
                return false
            }
            throw EOFException()
        }
        peekPosition += length
        return true
    }
}
