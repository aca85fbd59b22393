// Small replacement for the media library's extractor input (obfuscated name, outside code): the
// app's extractor.ExtractorInput is one.
package n3

interface i_2 {
    /** Peeks [length] bytes into [target] at [offset]; see extractor.ExtractorInput.peekFully. */
    fun r(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean
}
