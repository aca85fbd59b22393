package metadata

/** The metadata read from media: its entries (ID3 frames, for one) in the order read. */
class Metadata(@JvmField val entries: List<Any>)
