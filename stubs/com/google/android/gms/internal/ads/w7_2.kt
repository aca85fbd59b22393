// Stand-in for the ads SDK's flag keys (a host, obfuscated name), read through adclient.AdFlags:
// a6 logs load failures, A8 and z8 attach listeners, U7 allows query info, a8 reports to all.
package com.google.android.gms.internal.ads

object w7_2 {
    @JvmField val a6 = s7_2(false)
    @JvmField val A8 = s7_2(true)
    @JvmField val z8 = s7_2(true)
    @JvmField val U7 = s7_2(true)
    @JvmField val a8 = s7_2(false)
}
