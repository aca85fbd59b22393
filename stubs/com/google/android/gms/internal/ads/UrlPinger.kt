// Stand-ins for the ads SDK's buffering URL pinger and the parts it reports through (the ads SDK is
// a host; obfuscated names): only the members called. The ping client keeps the URLs it is sent.
package com.google.android.gms.internal.ads

import android.os.Bundle
import java.util.concurrent.Executor

/** The ad's config [a], its label [b], the ping client [c], the reporter [d] and the request [e]. */
class vq(@JvmField val a: gq, @JvmField val b: AdLabel, @JvmField val c: UrlPingClient, @JvmField val d: Dr, @JvmField val e: Any?)

/** Whether pings go through the attribution reporter [i0], and the user agent [x0]. */
class gq {
    @JvmField
    var i0 = false

    @JvmField
    var x0: Any? = null
}

class AdLabel(@JvmField val b: String)

class UrlPingClient {
    @JvmField
    val urls = ArrayList<String>()

    fun a(url: String, userAgent: Any?, request: Any?, extra: Any?) {
        urls.add(url)
    }
}

/** The attribution reporter, on its executor [a]. */
class Dr(@JvmField val a: ym)

class ym(private val executor: Executor) {
    fun d(task: Runnable) = executor.execute(task)
}

/** A report of [url] pinged at [timeMs], for the ad [label] and event [code]. */
class E3_2(@JvmField val code: Int, @JvmField val label: String, @JvmField val url: String, @JvmField val timeMs: Long)

/** Kind 10: hands [report] on, on [executor]; nothing is uploaded here. */
class vj(@JvmField val kind: Int, @JvmField val executor: ym, @JvmField val report: Any?) : Runnable {
    override fun run() {
    }
}

/** An ad request's extras [d]. */
class Tk @JvmOverloads constructor(@JvmField val d: Bundle = Bundle())
