package codec

import format.MediaFormatInfo

/** Scores a codec for a format; 0 means it can't be used. */
fun interface CodecScorer {
    /**
     * A score of 0 rules the codec out for the format.
     */
    fun score(codecInfo: Any?): Int
}

/** A decoder for [mimeType] that supports [profile] up to [maxLevel]. */
class CodecDescriptor(@JvmField val mimeType: String?, private val profile: Int, private val maxLevel: Int) {

    /** The profile must match; the level is checked only with [checkPerformance]. */
    fun supportsFormat(format: MediaFormatInfo, checkPerformance: Boolean): Boolean =
        format.profile == profile && (!checkPerformance || format.level <= maxLevel)
}

/**
 * Maps an extension format's MIME type to its base stream's type. A format with no such base, such
 * as plain HEVC, gives null.
 */
object CodecMimeTypes {

    /** The MIME type of a base stream that a decoder of it can also play, if any. */
    @JvmStatic
    fun alternativeMimeType(format: MediaFormatInfo): String? = when (format.sampleMimeType) {
        "audio/eac3-joc" -> "audio/eac3"
        "video/mv-hevc" -> "video/hevc"
        else -> null
    }
}
