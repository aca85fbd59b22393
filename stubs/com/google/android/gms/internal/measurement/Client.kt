// Small replacements for obfuscated classes of Play services' measurement library (outside code):
// the host's start-up parameters (U_2), a flag read that touches nothing here (T3_2), and the
// install referrer service's interface (B_2), its binder proxy (z_2) and the parcel helper (y_2).
package com.google.android.gms.internal.measurement

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import binder.BaseProxy

/** [X]: the dynamite module's version; [y0]: the host's extras (a DMA consent among them). */
class U_2(@JvmField val X: Long, @JvmField val y0: Bundle?)

object T3_2 {
    @JvmStatic
    fun a() {}
}

interface B_2

class z_2(remote: IBinder) : BaseProxy(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService"), B_2

object y_2 {
    /** Writes [bundle] as a typed value: 1 and the bundle, or 0 for none. */
    @JvmStatic
    fun b(parcel: Parcel, bundle: Bundle?) {
        if (bundle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bundle.writeToParcel(parcel, 0)
        }
    }

    @JvmStatic
    fun a(parcel: Parcel, creator: Parcelable.Creator<*>): Any? = if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
}
