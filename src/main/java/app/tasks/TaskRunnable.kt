package app.tasks

import app.scar.AdRequestInfo
import com.unity3d.scar.adapter.common.h_2
import scarads.ScarAd

/**
 * A SCAR load posted to the UI thread. Kinds 23 (interstitial) and 24 (rewarded) of the first ad
 * classes and 29 (interstitial) of the second load the ad and keep it in the adapter.
 */
class TaskRunnable(kind: Int, private val adapter: Any?, private val ad: Any?, requestInfo: AdRequestInfo?, flag: Boolean) :
    Runnable {
    override fun run() = (ad as ScarAd).loadFor(adapter as h_2)
}
