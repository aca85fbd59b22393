// Stand-in for an ads SDK follow-up task (a host, obfuscated merged class): kinds 5, 6, 8 after a
// failed load; it does nothing here.
package com.google.android.gms.internal.ads

class Gm(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val value: Any?) : Runnable {
    override fun run() {}
}
