package app.loaders

import app.scar.AdRequestInfo
import com.unity3d.scar.adapter.common.h_2
import scarads.ScarAd

/** A SCAR load posted to the UI thread; kind 0 loads a rewarded ad and keeps it in the adapter. */
class LoadTask(kind: Int, private val adapter: Any?, private val ad: Any?, requestInfo: AdRequestInfo?) : Runnable {
    override fun run() = (ad as ScarAd).loadFor(adapter as h_2)
}
