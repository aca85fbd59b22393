// Stand-in for the ads SDK's flag keys (a host, obfuscated name), read through adclient.AdFlags:
// a6 logs load failures, A8 and z8 attach listeners, U7 allows query info, a8 reports to all, da
// reports the signal web view's start and retries it, up to ea times.
package com.google.android.gms.internal.ads

object w7_2 {
    @JvmField val a6 = s7_2(false)
    @JvmField val A8 = s7_2(true)
    @JvmField val z8 = s7_2(true)
    @JvmField val U7 = s7_2(true)
    @JvmField val a8 = s7_2(false)
    @JvmField val da = s7_2(true)
    @JvmField val ea = s7_2(3)
}
