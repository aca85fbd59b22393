package app.config

import adinfo.QueryInfoSource
import adquery.QueryAdRequest
import com.google.android.gms.ads.AdRequest

/** The request config of the second SCAR ad classes. */
class AdConfig(@JvmField val source: QueryInfoSource) {
    /**
     * Each call builds a new request with the source's request agent as it is at that moment.
     */
    fun createAdRequest(adString: String) =
        QueryAdRequest(AdRequest.Builder(2).setRequestAgent(source.requestAgent).setAdString(adString))
}
