package app.scar

/** One SCAR ad request: the id its loaded ad is kept under, and the ad string for the request. */
class AdRequestInfo(@JvmField val id: String, @JvmField val adString: String)
