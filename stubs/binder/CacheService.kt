// Stand-in for the Google Mobile Ads SDK's cache service interface (an ad host): a binder call
// with its request parcel.
package binder

import android.os.Parcel
import android.os.RemoteException

interface CacheService {
    fun obtainParcel(): Parcel

    /** Sends [data] (recycled) as call [code]; the answer's parcel. */
    @Throws(RemoteException::class)
    fun transact(data: Parcel, code: Int): Parcel
}
