package config

/** What a codec is configured with; [extension] is handed to its adapter. */
class CodecConfig(
    @JvmField val codecInfo: Any,
    @JvmField val format: Any?,
    @JvmField val surface: Any?,
    @JvmField val crypto: Any?,
    @JvmField val extension: Any? = null,
)
