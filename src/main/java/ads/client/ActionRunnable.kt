package ads.client

import scarads.ScarBannerAd

/** A SCAR banner load posted to the UI thread (kinds 14 and 18, for the two banner classes). */
class ActionRunnable(private val target: Any?, kind: Int) : Runnable {
    /**
     * target must be a ScarBannerAd, or this throws; kind is never read.
     */
    override fun run() = (target as ScarBannerAd).load()
}
