package app.remote

import android.os.Parcel
import android.os.Parcelable

/** A call made on a bound service's client; the second argument is completed once it is made. */
interface RemoteInvocation {
    fun transact(p0: Any?, p1: Any?)
}

/** A request's bytes, sent in a parcel. */
class RequestPayload(private val bytes: ByteArray) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the bytes are written, so a reader reads one byte array back.
        dest.writeByteArray(bytes)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
}

/** A client of a bound service: the service's interface once bound. */
class ServiceClient(private val service: Any?) {
    fun getService() = service
}

/** A bound service's interface: its descriptor and the binder its calls go through. */
typealias ServiceProxy = binder.BaseProxy
