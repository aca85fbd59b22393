package app.media.slowmotion

import android.os.Parcel
import android.os.Parcelable

/** Writes [value] to a parcel and reads it back through [creator]. */
fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T {
    val parcel = Parcel.obtain()
    try {
        value.writeToParcel(parcel, 0)
        // Writing leaves the position at the end; rewinding lets the creator read from the first
        // byte.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    } finally {
        // Recycling in finally returns the parcel to the pool even when reading throws.
        parcel.recycle()
    }
}
