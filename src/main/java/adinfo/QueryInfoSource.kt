package adinfo

/** The ads SDK's query info for SCAR requests: the request agent it names. */
class QueryInfoSource(@JvmField val requestAgent: String)
