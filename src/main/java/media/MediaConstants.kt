package media

import java.util.UUID

object MediaConstants {
    /** The nil UUID, for content with no DRM scheme. */
    @JvmField
    val DEFAULT_UUID = UUID(0L, 0L)
}

/** A group of tracks of a media period. */
class TrackGroupInfo
