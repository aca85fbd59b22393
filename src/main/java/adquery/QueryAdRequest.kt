package adquery

import com.google.android.gms.ads.AdRequest

/** An ad request built for a SCAR query. */
class QueryAdRequest(@JvmField val builder: AdRequest.Builder)
