// Small replacement for an obfuscated media sample queue (outside code): only the members called.
// It keeps no sample written into it, so it reads as empty: nothing to skip or read until loading
// has finished, and then the end of the stream.
package f3

import media.ParsableBytes

open class SampleBuffer : n3.TrackSink {
    override fun sampleData(data: ParsableBytes, length: Int) = data.skipBytes(length)

    override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int) {}

    /** How many samples up to [timeUs] can be skipped. */
    open fun t(timeUs: Long, loadingFinished: Boolean): Int = 0

    /** Skips [count] samples. */
    open fun H(count: Int) {
        require(count == 0)
    }

    open fun w(loadingFinished: Boolean): Boolean = loadingFinished

    /** -4 with the buffer flagged as the end of the stream once loading has finished, else -3: nothing read. */
    open fun B(holder: M7.i_2, buffer: O2.f_2, flags: Int, loadingFinished: Boolean): Int {
        if (!loadingFinished) return -3
        buffer.endOfStream = true
        return -4
    }
}
