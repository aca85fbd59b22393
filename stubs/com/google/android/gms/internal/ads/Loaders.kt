// Stand-ins for the ads SDK's ad loaders and ad graph (a host, obfuscated names): loaders with
// their executors, listeners and sinks, the built ads, and the listeners that keep what they were
// told. The follow-up tasks that the SDK would run after a load do nothing here.
package com.google.android.gms.internal.ads

import adclient.AdErrorInfo
import adsinternal.AdServices
import java.util.concurrent.Executor

/** An ad-load listener: a(ad) on success, zza_3() on failure. */
open class eo {
    @JvmField var ad: Ag? = null
    @JvmField var failures = 0

    fun a(ad: Ag) {
        this.ad = ad
    }

    fun zza_3() {
        failures++
    }
}

class N4_2(@JvmField val c: Ln?, @JvmField val m: if_?) : eo()

/** A built ad: its component (g.X), response (a.b) and response info (f.X). */
open class Ag(component: Ln, response: Any?, info: Any?) {
    @JvmField val g = G(component)
    @JvmField val a = A(response)
    @JvmField val f = F(info)

    class G(@JvmField val X: Ln)

    class A(@JvmField val b: Any?)

    class F(@JvmField val X: Any?)
}

class Ji(component: Ln, response: Any?, info: Any?) : Ag(component, response, info)

class vk(component: Ln, response: Any?, info: Any?) : Ag(component, response, info)

/** An ad component; Y holds its listeners (Yh) or its graph (jf). */
class Ln(@JvmField var Y: Any?)

class Yh {
    @JvmField var Y: Any? = null
    @JvmField var y0: Any? = null
    @JvmField var z0: Any? = null
}

class Xn

/** An ad listener told of load errors. */
open class qh {
    @JvmField val errors = ArrayList<AdErrorInfo>()

    fun r0(error: AdErrorInfo) {
        errors.add(error)
    }
}

class zp : qh()

class Xp : qh() {
    @JvmField var loads = 0

    fun k() {
        loads++
    }
}

/** A value provided on demand (e() or i()). */
class AdProvider(@JvmField var value: Any?) {
    fun e() = value

    fun i() = value
}

/** The SDK's calls that report a failed load onward. */
class AdChain {
    fun a() = this

    fun b() = this

    fun e() = this

    val f get() = this

    fun c() {}
}

class Lg(@JvmField val l: Any?)

class af(private val executor: Executor) {
    fun a() = executor
}

class f6_2(@JvmField val Z: Any?, @JvmField val Y: Any?, @JvmField val y0: Any?)

class Ze(@JvmField val C0: AdProvider, @JvmField val y0: AdProvider)

class yp

class Zp

class Ap(@JvmField val d: zp, @JvmField val e: AdProvider, @JvmField val b: Executor, @JvmField val h: ir) {
    @JvmField var j_2: Any? = null

    fun b(request: yp) = AdChain()
}

class df(private val context: Lg, @JvmField val y0: AdProvider) {
    fun e() = context
}

class Vp(@JvmField val b: Executor, @JvmField val d: Xn, @JvmField val e: Any?, @JvmField val g: ir) {
    @JvmField var i: Any? = null
}

class jf(@JvmField val D0: AdProvider, @JvmField val r0: AdProvider, @JvmField val b: Any?, @JvmField val c: Any?)

class aq(@JvmField val e: AdProvider, @JvmField val d: Xp, @JvmField val b: Executor, @JvmField val g: ir) {
    fun b(request: Zp) = AdChain()
}

class lf(private val context: Lg, @JvmField val z0: AdProvider) {
    fun e() = context
}

class Eg(@JvmField val owner: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}

class Rp(@JvmField val owner: Any?, @JvmField val error: AdErrorInfo, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}

class Up(@JvmField val owner: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}

class tj(@JvmField val callbacks: Xp, @JvmField val kind: Int) : Runnable {
    override fun run() {}
}

/** Maps a load failure to an ad error: code 0, internal error. */
object pB {
    @JvmStatic
    fun m(e: Throwable, context: Any?) = AdErrorInfo(0, e.message)
}

object Ai {
    @JvmStatic
    fun o(code: Int, tag: String, e: Throwable) = AdServices.INSTANCE.reporter.report(tag, e)
}

class In(@JvmField val e: Any?)

class nt(@JvmField val x: Any?) {
    @JvmField var Y: Any? = null
}

class wk(@JvmField val r: rt, @JvmField val x: Any?, @JvmField val kind: Int)

/** Builds the interstitial ad of a ready view. */
class if_(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val config: Lb_2, @JvmField val w: wk) {
    fun z() = Ji(w.r.c, config, null)
}
