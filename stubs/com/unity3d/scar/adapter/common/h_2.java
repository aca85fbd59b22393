// Stand-in for the Unity ads SDK's SCAR adapter base (obfuscated name; the ads SDK is a host): the
// settings it was made with, the loaded ads by their id, and the three loads it is asked for.
package com.unity3d.scar.adapter.common;

import android.content.Context;
import app.scar.AdRequestInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

public abstract class h_2 {
    public final Object d;
    public final j$.util.concurrent.ConcurrentHashMap<String, Object> loadedAds = new j$.util.concurrent.ConcurrentHashMap<>();

    public h_2(c_2 settings) {
        this.d = settings;
    }

    public abstract void a(Context context, AdRequestInfo requestInfo, ScarInterstitialAdHandler handler);

    public abstract void b(Context context, AdRequestInfo requestInfo, ScarRewardedAdHandler handler);

    public abstract void c(Context context, BannerView bannerView, AdRequestInfo requestInfo, int width, int height, ScarBannerAdHandler handler);
}
