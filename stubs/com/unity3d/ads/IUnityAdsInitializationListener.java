// Stand-in for the Unity Ads SDK's initialization listener (an ad service).
package com.unity3d.ads;

/**
 * Only the failure callback is declared; Unity's listener also has onInitializationComplete().
 */
public interface IUnityAdsInitializationListener {
    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
