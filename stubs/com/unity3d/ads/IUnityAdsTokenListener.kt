// Stand-in for the Unity ads SDK's token listener (the ads SDK is a host).
package com.unity3d.ads

fun interface IUnityAdsTokenListener {
    fun onUnityAdsTokenReady(token: String?)
}
