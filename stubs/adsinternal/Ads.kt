// Stand-ins for the ads SDK's internals (a host): its view callbacks, the flags server's loader,
// and its reporter (it keeps the tags reported) and web utilities.
package adsinternal

import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import com.google.common.util.concurrent.ListenableFuture
import org.json.JSONObject

interface AdCallbacks {
    fun begin()

    fun finish()

    fun onViewReady(view: View?)
}

fun interface FlagsLoader {
    fun load(request: JSONObject): ListenableFuture<*>
}

class AdServices {
    @JvmField val reporter = Reporter()
    @JvmField val util = Util()

    class Reporter {
        @JvmField val reported = ArrayList<String>()

        fun report(tag: String, e: Throwable) {
            reported.add(tag)
            Log.w("Ads", tag, e)
        }

        fun reportAll(tag: String, e: Throwable) = report(tag, e)

        fun i(tag: String, e: Throwable) = report(tag, e)
    }

    class Util {
        fun getUserAgent(context: Context, jsVersion: String): String = WebSettings.getDefaultUserAgent(context)
    }

    companion object {
        @JvmField val INSTANCE = AdServices()
    }
}
