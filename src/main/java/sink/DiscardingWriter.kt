package sink

import cea.TrackSink
import media.ParsableBytes

/** A track output that skips every sample it is given. */
class DiscardingWriter : TrackSink {
    /**
     * Skipping advances the buffer's position, so the caller sees the bytes as read.
     */
    override fun sampleData(data: ParsableBytes, length: Int) = data.skipBytes(length)

    override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int) {}
}
