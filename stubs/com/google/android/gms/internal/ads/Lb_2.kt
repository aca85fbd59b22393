// Stand-in for an ads SDK ad configuration (a host, obfuscated merged class): its config, params
// and the ad listener in Z.
package com.google.android.gms.internal.ads

class Lb_2(@JvmField val config: Any?, @JvmField val params: Any?, x: Any?) {
    @JvmField var Z: Any? = Xn()
}
