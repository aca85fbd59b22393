/*
 * Binds the first SCAR ad classes, configured by a TaggedDelegate, to their handlers: both ads
 * hand every constructor argument unchanged to the ScarAd or ScarBannerAd base, and each listener
 * joins one handler to one ad through ScarListener, adding nothing of its own.
 */
package app.adsv1

import android.content.Context
import app.measure.TaggedDelegate
import app.scar.AdRequestInfo
import com.unity3d.scar.adapter.common.c_2
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler
import scarads.ScarAd
import scarads.ScarBannerAd
import scarads.ScarListener

/** A SCAR interstitial or rewarded ad of the first ad classes. */
class FullscreenAd(context: Context, info: AdRequestInfo, config: TaggedDelegate, settings: c_2, format: Int) :
    ScarAd(context, info, config, settings, format)

class BannerAd(context: Context, info: AdRequestInfo, config: TaggedDelegate, settings: c_2, format: Int) :
    ScarBannerAd(context, info, config, settings, format)

/**
 * Interstitial and rewarded listeners both take a FullscreenAd; only their handler type differs.
 */
class InterstitialAdListener(handler: ScarInterstitialAdHandler, ad: FullscreenAd) : ScarListener(handler, ad)

class RewardedAdListener(handler: ScarRewardedAdHandler, ad: FullscreenAd) : ScarListener(handler, ad)

class BannerAdListener(handler: ScarBannerAdHandler, ad: BannerAd) : ScarListener(handler, ad)
