package app.media

/** A media track's format. */
class Format(
    @JvmField val id: String?,
    @JvmField val sampleMimeType: String?,
    @JvmField val selectionFlags: Int,
    @JvmField val language: String?,
    @JvmField val accessibilityChannel: Int,
    @JvmField val initializationData: List<*>?,
)

/** Builds a [Format]. */
class FormatBuilder(kind: Int) {
    @JvmField var id: String? = null
    @JvmField var sampleMimeType: String? = null
    @JvmField var selectionFlags = 0
    @JvmField var language: String? = null
    /**
     * -1 means no accessibility channel; the other fields start as null or 0.
     */
    @JvmField var accessibilityChannel = -1
    @JvmField var initializationData: List<*>? = null

    /**
     * Each build reads the fields as they are now, so one builder can make several formats.
     */
    fun build() = Format(id, sampleMimeType, selectionFlags, language, accessibilityChannel, initializationData)
}

/**
 * normalize keeps null as null and returns other types lowercased, for example "Audio/MP3" becomes
 * "audio/mp3", then "audio/mpeg".
 */
object MimeTypeUtil {
    /** The MIME type in lower case, with the usual alias for a few types. */
    @JvmStatic
    fun normalize(mimeType: String?) = when (val type = mimeType?.lowercase()) {
        "audio/x-flac" -> "audio/flac"
        "audio/mp3" -> "audio/mpeg"
        "audio/x-wav" -> "audio/wav"
        else -> type
    }
}
