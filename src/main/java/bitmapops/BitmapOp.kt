package bitmapops

/** A bitmap stage: 22 result, 23 to disk, 24 encode. */
class BitmapOp(@JvmField val kind: Int)
