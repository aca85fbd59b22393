// Stand-in for the Unity ads SDK (a host): with no SDK here, a token request is answered with none.
package com.unity3d.services.ads

import com.unity3d.ads.IUnityAdsTokenListener

object UnityAdsImplementation {
    @JvmStatic
    fun b(listener: IUnityAdsTokenListener) = listener.onUnityAdsTokenReady(null)
}
