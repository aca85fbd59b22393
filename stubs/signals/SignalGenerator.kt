// Stand-in for the ads SDK's signal generator (a host): what a query-info request fills in, and a
// tracker per request; its web view for signal collection is only counted as started.
package signals

import adutil.VersionInfo
import android.content.Context
import com.google.android.gms.internal.ads.hr
import com.google.android.gms.internal.ads.id
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class SignalGenerator(@JvmField val context: Context, @JvmField val versionInfo: VersionInfo) {
    @JvmField val generating = AtomicBoolean()
    @JvmField val counter = AtomicInteger()
    @JvmField val includeCounter = true
    @JvmField val includeUserAgent = true
    @JvmField val counterKey = "request_counter"
    @JvmField val userAgentKey = "user_agent"
    @JvmField var userAgent: String? = null
    @JvmField val reportContext = context
    @JvmField val retryCount = AtomicInteger()
    @JvmField val initialized = AtomicBoolean()
    @JvmField var webViewStarts = 0

    fun initializeWebView() {
        webViewStarts++
    }

    companion object {
        @JvmStatic
        fun createTracker(future: ListenableFuture<*>, requestId: id): hr? = hr()
    }
}
