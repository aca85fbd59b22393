package app.tasks

import app.measure.MultiHandler
import app.scar.AdRequestInfo
import scarads.ScarAd
import scarload.LoadRequest

/**
 * A SCAR load posted to the UI thread. Kinds 23 (interstitial) and 24 (rewarded) of the first ad
 * classes and 29 (interstitial) of the second load the ad and keep it in the adapter.
 */
class TaskRunnable(private val kind: Int, adapter: Any?, ad: Any?, requestInfo: AdRequestInfo?, flag: Boolean) :
    LoadRequest(adapter, requestInfo, ad) {
    /**
     * ad must be a ScarAd, or the cast throws; kind goes on to MultiHandler.
     */
    override fun run() = (ad as ScarAd).loadFor(MultiHandler(this, kind))
}
