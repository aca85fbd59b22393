package sdk

/** The consent SDK's facts, by kind. */
class SdkDetails(@JvmField val kind: Int)
