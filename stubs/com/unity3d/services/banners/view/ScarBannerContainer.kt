// Stand-in for the Unity ads SDK's SCAR banner container (a host): the step it posts only counts
// its runs.
package com.unity3d.services.banners.view

class ScarBannerContainer {
    @JvmField
    var calls = 0

    companion object {
        @JvmStatic
        fun a(container: ScarBannerContainer) {
            container.calls++
        }
    }
}
