package capture

/** A tag for the next captured image: its key and values (the first one is used). */
class CaptureTag(@JvmField val key: String, @JvmField val values: List<Any?>)
