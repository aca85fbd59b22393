// Stand-in for the Unity Ads SDK's ad load operation (an ad service, obfuscated member): b tells the
// load's listener why it failed.
package com.unity3d.services.ads.operation.load;

import com.unity3d.ads.UnityAds;

public final class LoadOperationState {
    public final String placementId;
    public final UnityAds.LoadListener listener;

    public LoadOperationState(String placementId, UnityAds.LoadListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void b(LoadOperationState state, UnityAds.UnityAdsLoadError error, String message) {
        state.listener.onUnityAdsFailedToLoad(state.placementId, error, message);
    }
}
