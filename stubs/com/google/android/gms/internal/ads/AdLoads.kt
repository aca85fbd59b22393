// Stand-ins for obfuscated classes of the Google Mobile Ads SDK (an ad host that can't be had
// here). The loaders and the query-info generator (Lb_2) reach no ad server: each load is kept in
// the loads of the request it was given. Ob_2 keeps the errors reported to it, Bn the calls it is
// given; Gm (kind 25) tells a released track's listener; YE holds the shared track-release
// executor and its count; Hg holds a stream listener; the rest are only passed along.
package com.google.android.gms.internal.ads

import adload.RewardedCallback
import ads.AdCallbackWrapper
import android.content.Context
import com.google.android.gms.internal.measurement.L1_2
import request.AdRequestData
import signals.GenerationCallback
import java.util.concurrent.ExecutorService

class U9_2(context: Context, private val adUnitId: String) {
    fun f(request: AdRequestData, callback: RewardedCallback) {
        request.loads.add(listOf(this, adUnitId, callback))
    }
}

class i2_2(context: Context, private val adUnitId: String, private val request: AdRequestData, private val callback: RewardedCallback) {
    fun a() {
        request.loads.add(listOf(this, adUnitId, callback))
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

class Lb_2(kind: Int, context: Context?, private val format: AdCallbackWrapper?, private val request: AdRequestData?) {
    @JvmField val y0 = L1_2()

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

class gq

class Nm

class Tk

open class id

fun interface Xq {
    fun a(released: NE)
}

class NE

class Gm(private val kind: Int, private val listener: Xq, private val released: NE) : Runnable {
    override fun run() {
        if (kind == 25) listener.a(released)
    }
}

object YE {
    @JvmField val d0 = Any()
    @JvmField var f0 = 0
    @JvmField var e0: ExecutorService? = null
}

class Hg(@JvmField val Y: Any?)
