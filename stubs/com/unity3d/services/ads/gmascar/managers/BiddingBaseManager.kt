// Stand-in for the Unity ads SDK's bidding manager (a host): the step it posts only counts its runs.
package com.unity3d.services.ads.gmascar.managers

class BiddingBaseManager {
    @JvmField
    var calls = 0

    companion object {
        @JvmStatic
        fun c(manager: BiddingBaseManager) {
            manager.calls++
        }
    }
}
