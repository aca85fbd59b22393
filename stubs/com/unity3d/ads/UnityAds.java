// Stand-in for the Unity Ads SDK (an ad service): only its error kinds.
package com.unity3d.ads;

public final class UnityAds {
    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    /** Told why an ad did not load. */
    public interface LoadListener {
        void onUnityAdsFailedToLoad(String placementId, UnityAdsLoadError error, String message);
    }
}
