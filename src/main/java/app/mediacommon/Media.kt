package app.mediacommon

/** A media item: where its media is. */
class MediaEntry(@JvmField val uri: String)

/** A video's size in pixels; 0 by 0 while unknown. */
class VideoDimensions(@JvmField val width: Int, @JvmField val height: Int)

/** The format of a video track: the clockwise rotation its frames are shown at. */
class TrackFormat(@JvmField val rotationDegrees: Int)
