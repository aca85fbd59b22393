/*
 * Starts interstitial, rewarded and banner ad loads, using one of two object families picked by
 * the kind field. When kind is 0 it builds FullscreenAd or BannerAd objects and casts config to
 * TaggedDelegate. Any other kind builds FullscreenAdLoader or BannerAdLoader objects and casts
 * config to AdConfig. Each method builds the ad object, attaches a listener that wraps the
 * incoming handler together with that object, then posts a runnable through UiThread.run. config
 * must hold the type that matches kind, or the cast throws ClassCastException.
 */
package app.ads;

import app.tasks.TaskRunnable;

import app.measure.TaggedDelegate;

import android.content.Context;

import ads.client.ActionRunnable;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import app.config.AdConfig;

import app.adsv1.BannerAd;
import app.adsv1.BannerAdListener;
import app.adsv1.FullscreenAd;
import app.adsv1.InterstitialAdListener;
import app.adsv1.RewardedAdListener;

import app.adsv2.BannerAdLoader;
import app.adsv2.BannerLoadListener;
import app.adsv2.FullscreenAdLoader;
import app.adsv2.InterstitialLoadListener;
import app.adsv2.RewardedLoadListener;

import app.loaders.LoadTask;
import app.scar.AdRequestInfo;
import app.threading.UiThread;
import app.views.AdContainerView;

public final class ScarAdAdapter extends h_2 {
    /**
     * Set once in the constructor: 0 selects the FullscreenAd/BannerAd family, and every other
     * value selects the loader family.
     */
    public final int kind;
    /**
     * Not set by the constructor, so callers assign it before the first load call; its runtime
     * type must match the family kind selects.
     */
    public Object config;

    public ScarAdAdapter(c_2 settings, int kind) {
        super(settings);
        this.kind = kind;
    }

    @Override // com.unity3d.scar.adapter.common.h_2
    public final void a(Context context, AdRequestInfo requestInfo, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        switch (this.kind) {
            case 0:
                // The last constructor argument is 0 here and 1 in the rewarded method; it is the
                // only argument that differs between the two paths.
                FullscreenAd fullscreenAd = new FullscreenAd(context, requestInfo, (TaggedDelegate) this.config, (c_2) this.d, 0);
                // The listener is assigned before posting, so it is already in place when the
                // posted task runs.
                fullscreenAd.listener = new InterstitialAdListener(scarInterstitialAdHandler, fullscreenAd);
                // Each fullscreen path posts a different integer code: 23 here, 29 for the
                // interstitial loader and 24 for rewarded.
                UiThread.run(new TaskRunnable(23, this, fullscreenAd, requestInfo, false));
                return;
            default:
                FullscreenAdLoader fullscreenAdLoader = new FullscreenAdLoader(context, requestInfo, (AdConfig) this.config, (c_2) this.d, 0);
                fullscreenAdLoader.listener = new InterstitialLoadListener(scarInterstitialAdHandler, fullscreenAdLoader);
                UiThread.run(new TaskRunnable(29, this, fullscreenAdLoader, requestInfo, false));
                return;
        }
    }

    @Override // com.unity3d.scar.adapter.common.h_2
    public final void b(Context context, AdRequestInfo requestInfo, ScarRewardedAdHandler scarRewardedAdHandler) {
        switch (this.kind) {
            case 0:
                FullscreenAd fullscreenAd = new FullscreenAd(context, requestInfo, (TaggedDelegate) this.config, (c_2) this.d, 1);
                fullscreenAd.listener = new RewardedAdListener(scarRewardedAdHandler, fullscreenAd);
                UiThread.run(new TaskRunnable(24, this, fullscreenAd, requestInfo, false));
                return;
            default:
                FullscreenAdLoader fullscreenAdLoader = new FullscreenAdLoader(context, requestInfo, (AdConfig) this.config, (c_2) this.d, 1);
                fullscreenAdLoader.listener = new RewardedLoadListener(scarRewardedAdHandler, fullscreenAdLoader);
                // This is the only fullscreen path that posts a LoadTask rather than a
                // TaskRunnable.
                UiThread.run(new LoadTask(0, this, fullscreenAdLoader, requestInfo));
                return;
        }
    }

    @Override // com.unity3d.scar.adapter.common.h_2
    public final void c(Context context, BannerView bannerView, AdRequestInfo requestInfo, int width, int height, ScarBannerAdHandler scarBannerAdHandler) {
        switch (this.kind) {
            case 0:
                // The banner path passes 0 when kind is 0 and 1 in the loader branch.
                BannerAd bannerAd = new BannerAd(context, requestInfo, (TaggedDelegate) this.config, (c_2) this.d, 0);
                bannerAd.bannerView = bannerView;
                bannerAd.width = width;
                bannerAd.height = height;
                // Each call makes a new AdContainerView, so no view is shared between banner
                // loads.
                bannerAd.adView = new AdContainerView(context);
                bannerAd.listener = new BannerAdListener(scarBannerAdHandler, bannerAd);
                // Both banner paths wrap the ad object in ActionRunnable, with code 14 here and 18
                // for the loader.
                UiThread.run(new ActionRunnable(bannerAd, 14));
                return;
            default:
                BannerAdLoader bannerAdLoader = new BannerAdLoader(context, requestInfo, (AdConfig) this.config, (c_2) this.d, 1);
                bannerAdLoader.bannerView = bannerView;
                bannerAdLoader.width = width;
                bannerAdLoader.height = height;
                bannerAdLoader.adView = new AdContainerView(context);
                bannerAdLoader.listener = new BannerLoadListener(scarBannerAdHandler, bannerAdLoader);
                UiThread.run(new ActionRunnable(bannerAdLoader, 18));
                return;
        }
    }
}
