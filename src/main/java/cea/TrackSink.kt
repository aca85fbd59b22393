package cea

import media.ParsableBytes

/** Takes a track's samples: the bytes, then their time and size. */
interface TrackSink {
    fun sampleData(data: ParsableBytes, length: Int)

    /**
     * In CaptionSeiUtil's calls, size is the byte count just written and offset is 0.
     */
    fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int)
}
