package app.loaders

import app.measure.MultiHandler
import app.scar.AdRequestInfo
import scarads.ScarAd
import scarload.LoadRequest

/** A SCAR load posted to the UI thread; kind 0 loads a rewarded ad and keeps it in the adapter. */
class LoadTask(private val kind: Int, adapter: Any?, ad: Any?, requestInfo: AdRequestInfo?) : LoadRequest(adapter, requestInfo, ad) {
    /**
     * Passes this task and its kind to the handler the ad reports to.
     */
    override fun run() = (ad as ScarAd).loadFor(MultiHandler(this, kind))
}
