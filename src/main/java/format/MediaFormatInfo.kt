package format

/** A media stream's sample MIME type, codec profile and level. */
class MediaFormatInfo(@JvmField val sampleMimeType: String?, @JvmField val profile: Int, @JvmField val level: Int)
