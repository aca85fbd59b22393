// Stand-ins for the Unity ads SDK's SCAR ad handlers (the ads SDK is a host): each counts the loads
// it was told of.
package com.unity3d.services.ads.gmascar.handlers

open class ScarAdHandlerBase {
    @JvmField
    var loaded = 0

    fun onAdLoaded() {
        loaded++
    }
}

class ScarInterstitialAdHandler : ScarAdHandlerBase()

class ScarRewardedAdHandler : ScarAdHandlerBase()

class ScarBannerAdHandler : ScarAdHandlerBase()
