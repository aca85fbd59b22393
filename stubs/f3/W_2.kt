// Small replacement for the media library's sample stream (obfuscated name, outside code): a
// track's samples as a renderer reads them.
package f3

interface W_2 {
    fun isReady(): Boolean

    /** Throws the error that stops the stream, if any. */
    fun b()

    /** Reads a format or sample into [buffer]: -5 a format, -4 a buffer, -3 nothing. */
    fun p(holder: M7.i_2, buffer: O2.f_2, flags: Int): Int

    /** Skips the samples up to [timeUs] and returns how many. */
    fun i(timeUs: Long): Int
}
