/*
 * Robolectric tests that load interstitial, rewarded and banner ads through two ScarAdAdapter
 * instances, built with 0 and 1 and given different configs. Each test sends both loads to one
 * handler, then idles the main looper so they finish.
 */
package app.ads

import adinfo.QueryInfoSource
import android.os.Looper
import app.adsv1.FullscreenAd
import app.adsv2.FullscreenAdLoader
import app.config.AdConfig
import app.measure.TaggedDelegate
import app.scar.AdRequestInfo
import com.unity3d.scar.adapter.common.c_2
import com.unity3d.services.ads.gmascar.handlers.*
import com.unity3d.services.banners.BannerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScarAdAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val info = AdRequestInfo("id", "adString")
    /**
     * Both adapters keep loaded ads in loadedAds, keyed by the request id.
     */
    private val first = ScarAdAdapter(c_2(), 0).apply { config = TaggedDelegate(QueryInfoSource("agent"), 12) }
    private val second = ScarAdAdapter(c_2(), 1).apply { config = AdConfig(QueryInfoSource("agent")) }

    /**
     * Idles the looper, then reads the handler's loaded count, the format each adapter stored, and
     * the ad string the first adapter kept.
     */
    private fun formats(handler: ScarAdHandlerBase): List<Any?> {
        shadowOf(Looper.getMainLooper()).idle()
        val ad = first.loadedAds["id"] as FullscreenAd
        return listOf(handler.loaded, ad.format, ad.request!!.builder.adString, (second.loadedAds["id"] as FullscreenAdLoader).format)
    }

    @Test
    fun interstitialLoadKeepsTheAd() {
        val handler = ScarInterstitialAdHandler()
        first.a(context, info, handler)
        second.a(context, info, handler)
        // Both loads reach the one handler, so loaded is 2. Interstitials have format 0, and
        // rewarded ads format 1 below.
        assertEquals(listOf(2, 0, "adString", 0), formats(handler))
    }

    @Test
    fun rewardedLoadKeepsTheAd() {
        val handler = ScarRewardedAdHandler()
        first.b(context, info, handler)
        second.b(context, info, handler)
        assertEquals(listOf(2, 1, "adString", 1), formats(handler))
    }

    @Test
    fun bannerLoadShowsItsViewInTheBanner() {
        val handler = ScarBannerAdHandler()
        val views = List(2) { BannerView(context) }
        first.c(context, views[0], info, 320, 50, handler)
        second.c(context, views[1], info, 728, 90, handler)
        shadowOf(Looper.getMainLooper()).idle()
        // Each banner view gets one child sized to the width and height passed in.
        assertEquals(listOf(2, 320, 50, 728, 90), listOf(handler.loaded) + views.flatMap { it.getChildAt(0).layoutParams.run { listOf(width, height) } })
    }
}
