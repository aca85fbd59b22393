// Stand-ins for the ads SDK's request records (a host, obfuscated names): a request id, the
// query-info callback, an event record and its tracker and sink (they keep what they were told).
package com.google.android.gms.internal.ads

import adclient.AdErrorInfo
import android.os.Bundle

interface ad {
    fun H(message: String)

    fun v2(extras: Bundle?, query: String?, json: String?)
}

class dr {
    @JvmField var error: Throwable? = null
    @JvmField var ok: Boolean? = null
    @JvmField var message: String? = null
    @JvmField var adError: AdErrorInfo? = null
    @JvmField var response: Any? = null
    @JvmField var info: Any? = null

    fun m(e: Throwable) {
        error = e
    }

    fun n(ok: Boolean) {
        this.ok = ok
    }

    fun G(message: String) {
        this.message = message
    }

    fun i(e: AdErrorInfo) {
        adError = e
    }

    fun g(x: Any?) {
        response = x
    }

    fun I(x: Any?) {
        info = x
    }

    fun j() = gr(this)
}

class gr(@JvmField val event: dr)

class ir {
    @JvmField val records = ArrayList<gr>()

    fun b(record: gr) {
        records.add(record)
    }
}

class hr {
    @JvmField val events = ArrayList<dr>()
    @JvmField var error: AdErrorInfo? = null
    @JvmField var response: Any? = null
    @JvmField var info: Any? = null
    @JvmField var flushed = false

    fun a(event: dr) {
        events.add(event)
    }

    fun h() {
        flushed = true
    }

    fun c(e: AdErrorInfo) {
        error = e
    }

    fun g(x: Any?) {
        response = x
    }

    fun e(x: Any?) {
        info = x
    }
}
