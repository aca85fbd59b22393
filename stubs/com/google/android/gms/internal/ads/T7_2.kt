// Stand-in for the ads SDK's tracking flags (a host, obfuscated name): c for ad loads, e for
// signals; both off.
package com.google.android.gms.internal.ads

object T7_2 {
    @JvmField val c = s7_2(false)
    @JvmField val e = s7_2(false)
}
