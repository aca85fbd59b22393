// Stand-ins for obfuscated classes of the Google Mobile Ads SDK (an ad host that can't be had
// here). The loaders and the query-info generator (Lb_2) reach no ad server: each load is kept in
// the loads of the request it was given. Ob_2 keeps the errors reported to it, Bn the calls it is
// given; Gm (kind 25) tells a released track's listener; YE holds the shared track-release
// executor and its count; Hg holds a stream listener; the rest are only passed along.
package com.google.android.gms.internal.ads

import adload.RewardedCallback
import ads.AdCallbackWrapper
import android.content.Context
import android.webkit.WebView
import com.google.android.gms.internal.measurement.L1_2
import request.AdRequestData
import signals.GenerationCallback
import java.util.concurrent.ExecutorService

class U9_2(context: Context, private val adUnitId: String) {
    fun f(request: AdRequestData, callback: RewardedCallback) {
        request.loads.add(listOf(this, adUnitId, callback))
    }
}

/** A merged class: a rewarded-interstitial loader, or an OMID ad session context (partner, view). */
class i2_2 private constructor(
    private val adUnitId: String?, private val request: AdRequestData?, private val callback: RewardedCallback?,
    @JvmField val partner: z7_2?, @JvmField val view: WebView?, @JvmField val a: String?, @JvmField val b: String?,
    @JvmField val type: Xr?
) {
    constructor(context: Context, adUnitId: String, request: AdRequestData, callback: RewardedCallback) :
        this(adUnitId, request, callback, null, null, null, null, null)

    constructor(partner: z7_2, view: WebView, a: String?, b: String?, type: Xr) :
        this(null, null, null, partner, view, a, b, type)

    fun a() {
        request!!.loads.add(listOf(this, adUnitId, callback))
    }
}

class Dc(context: Context, private val adUnitId: String) {
    fun c(request: AdRequestData, callback: RewardedCallback) {
        request.loads.add(listOf(this, adUnitId, callback))
    }
}

class Ic(context: Context, private val adUnitId: String) {
    fun c(request: AdRequestData, callback: RewardedCallback) {
        request.loads.add(listOf(this, adUnitId, callback))
    }
}

/** A merged class: the query-info generator, or an ad configuration (config, params, the listener in Z). */
class Lb_2 private constructor(
    private val format: AdCallbackWrapper?, private val request: AdRequestData?,
    @JvmField val config: Any?, @JvmField val params: Any?
) {
    @JvmField val y0 = L1_2()
    @JvmField var Z: Any? = Xn()

    constructor(kind: Int, context: Context?, format: AdCallbackWrapper?, request: AdRequestData?) :
        this(format, request, null, null)

    constructor(config: Any?, params: Any?, x: Any?) : this(null, null, config, params)

    fun j(callback: GenerationCallback) {
        request!!.loads.add(listOf(this, format, callback))
    }
}

class Ob_2 {
    @JvmField val reports = ArrayList<Pair<String, Throwable>>()

    fun c(tag: String, error: Throwable) {
        reports.add(tag to error)
    }

    companion object {
        private val shared = Ob_2()

        @JvmStatic
        fun a(context: Context) = shared
    }
}

object Bn {
    @JvmField val calls = ArrayList<List<Any>>()

    @JvmStatic
    fun c(first: mq, second: gq, third: Nm) {
        calls.add(listOf(first, second, third))
    }
}

class mq

class Nm

open class id

fun interface Xq {
    fun a(released: NE)
}

class NE

/** A follow-up task: kind 25 tells a released track's listener; kinds 5, 6, 8 (after a failed load) do nothing. */
class Gm(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val value: Any?) : Runnable {
    override fun run() {
        if (kind == 25) (owner as Xq).a(value as NE)
    }
}

object YE {
    @JvmField val d0 = Any()
    @JvmField var f0 = 0
    @JvmField var e0: ExecutorService? = null
}

class Hg(@JvmField val Y: Any?)
