/*
 * Binds the second SCAR ad classes, configured by an AdConfig, to their handlers: both loaders
 * hand every constructor argument unchanged to the ScarAd or ScarBannerAd base, and each listener
 * joins one handler to one loader through ScarListener, adding nothing of its own.
 */
package app.adsv2

import android.content.Context
import app.config.AdConfig
import app.scar.AdRequestInfo
import com.unity3d.scar.adapter.common.c_2
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler
import scarads.ScarAd
import scarads.ScarBannerAd
import scarads.ScarListener

/** A SCAR interstitial or rewarded ad of the second ad classes. */
class FullscreenAdLoader(context: Context, info: AdRequestInfo, config: AdConfig, settings: c_2, format: Int) :
    ScarAd(context, info, config, settings, format)

class BannerAdLoader(context: Context, info: AdRequestInfo, config: AdConfig, settings: c_2, format: Int) :
    ScarBannerAd(context, info, config, settings, format)

/**
 * Interstitial and rewarded listeners both take a FullscreenAdLoader; only their handler type
 * differs.
 */
class InterstitialLoadListener(handler: ScarInterstitialAdHandler, ad: FullscreenAdLoader) : ScarListener(handler, ad)

class RewardedLoadListener(handler: ScarRewardedAdHandler, ad: FullscreenAdLoader) : ScarListener(handler, ad)

class BannerLoadListener(handler: ScarBannerAdHandler, ad: BannerAdLoader) : ScarListener(handler, ad)
