package metadata

import info.FrameInfo

/** An image's facts, as the image holds them. */
class ImageInfoWrapper(@JvmField val info: FrameInfo)
