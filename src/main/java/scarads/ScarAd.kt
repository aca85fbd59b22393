package scarads

import adquery.QueryAdRequest
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.config.AdConfig
import app.measure.TaggedDelegate
import app.scar.AdRequestInfo
import com.unity3d.scar.adapter.common.c_2
import com.unity3d.services.ads.gmascar.handlers.ScarAdHandlerBase
import com.unity3d.services.banners.BannerView
import scar.LoadListener

/**
 * An ad that the SCAR adapter builds for one request. The ads SDK that would fill it is a host: the
 * load builds the request and is filled at once, then the listener tells the Unity handler.
 */
abstract class ScarAd(
    @JvmField val context: Context,
    @JvmField val requestInfo: AdRequestInfo,
    /** Builds the request: a TaggedDelegate for the first ad classes, an AdConfig for the second. */
    @JvmField val config: Any,
    @JvmField val settings: c_2,
    /** 0 for an interstitial, 1 for a rewarded ad. */
    @JvmField val format: Int
) {
    @JvmField
    var listener: ScarListener? = null
    @JvmField
    var request: QueryAdRequest? = null

    open fun load() {
        // The config picks the builder; anything not a TaggedDelegate must be an AdConfig, or the
        // cast throws.
        request = if (config is TaggedDelegate) config.createAdRequest(requestInfo.adString)
        else (config as AdConfig).createAdRequest(requestInfo.adString)
        // Throws if no listener was set before load; the handler hears of the load at once, with
        // no wait.
        listener!!.handler.onAdLoaded()
    }

    /** Loads, then tells [listener] (which keeps the ad in its adapter's loaded ads under its request's id). */
    fun loadFor(listener: LoadListener) {
        // load runs first, so the listener hears only after the request exists and the handler was
        // told.
        load()
        listener.onAdLoaded()
    }
}

/** A banner: once loaded, its ad view is put in the banner view at the asked size. */
abstract class ScarBannerAd(context: Context, requestInfo: AdRequestInfo, config: Any, settings: c_2, format: Int) :
    ScarAd(context, requestInfo, config, settings, format) {
    @JvmField
    var bannerView: BannerView? = null
    @JvmField
    var width = 0
    @JvmField
    var height = 0
    @JvmField
    var adView: View? = null

    override fun load() {
        super.load()
        // Runs after super.load, so the handler is told before the view is added; bannerView must
        // be set by then.
        bannerView!!.addView(adView, ViewGroup.LayoutParams(width, height))
    }
}

/** Tells the Unity handler of its ad's load. */
open class ScarListener(@JvmField val handler: ScarAdHandlerBase, @JvmField val ad: ScarAd)
