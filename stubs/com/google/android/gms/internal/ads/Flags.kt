// Stand-ins for the ads SDK's flags (a host, obfuscated names): each flag with the value it has
// here; s() reads it.
package com.google.android.gms.internal.ads

class s7_2(private val value: Any?) {
    fun s() = value
}

/** The flags request's flags: b adds the package name, c the "mf" value, d the refresh interval in ms. */
object Z7_2 {
    @JvmField val b = s7_2(false)
    @JvmField val c = s7_2(false)
    @JvmField val d = s7_2(3_600_000L)
}
