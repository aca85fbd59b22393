// Small replacement for the ads SDK's parcel helper (outside code, obfuscated name): a parcelable
// behind a presence flag.
package com.google.android.gms.internal.ads

import android.os.Parcel
import android.os.Parcelable

object v5_2 {
    @JvmStatic
    fun c(out: Parcel, value: Parcelable?) {
        if (value == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            value.writeToParcel(out, 0)
        }
    }

    @JvmStatic
    fun a(source: Parcel, creator: Parcelable.Creator<*>): Any? = if (source.readInt() == 0) null else creator.createFromParcel(source)
}
