package imageops

/** An image processing stage: 22 crop, 23 to bitmap, 24 YUV conversion, 25 input packet. */
class ImageOp(@JvmField val kind: Int)
