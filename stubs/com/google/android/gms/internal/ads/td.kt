// Stand-in for the ads SDK's ad result (a host, obfuscated name): keeps the ad it is given.
package com.google.android.gms.internal.ads

open class td {
    @JvmField var ad: Ji? = null

    fun b(ad: Ji) {
        this.ad = ad
    }
}
