package loadinfo

/** What a load was for: the track and format it fetched. */
class MediaLoadData(@JvmField val trackType: Int, @JvmField val format: Any?)
