// Stand-ins for the Google Mobile Ads SDK's cache service client (obfuscated names; the service is
// an ad host): the connection (i6_2) and binder proxy (k6_2) to a cache service, the request
// (j6_2) and answer (g6_2) parcels and their parcel helper (v5_2), a settable future (td, l6_2)
// and the entry stream handed back (m6, n6_2).
package com.google.android.gms.internal.ads

import android.os.DeadObjectException
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.os.RemoteException
import binder.BaseProxy
import binder.CacheService
import com.google.common.util.concurrent.AbstractFuture
import java.io.InputStream
import java.io.PushbackInputStream

/** The connection to a cache service: [binder] once connected; [newApi] when it takes the newer request. */
class i6_2(private val binder: IBinder?, private val newApi: Boolean) {
    @Throws(RemoteException::class)
    fun t(): Any = k6_2(binder ?: throw DeadObjectException())

    fun A() = newApi
}

class k6_2(remote: IBinder) : BaseProxy(remote, DESCRIPTOR), CacheService {
    override fun obtainParcel(): Parcel = obtainData()

    companion object {
        const val DESCRIPTOR = "ads.cache.CacheService"
    }
}

/** A request for the cache entry of [key]. */
class j6_2(@JvmField val key: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(key)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<j6_2> {
            override fun createFromParcel(source: Parcel) = j6_2(source.readString())
            override fun newArray(size: Int) = arrayOfNulls<j6_2>(size)
        }
    }
}

/** A cache entry: its contents (none without an entry), whether cached, prefetched or expired, and its size. */
class g6_2(private val contents: ParcelFileDescriptor?, private val cached: Boolean, private val prefetched: Boolean, private val size: Long, private val expired: Boolean) : Parcelable {
    fun x() = contents != null

    fun f() = ParcelFileDescriptor.AutoCloseInputStream(contents)

    fun l() = cached

    fun C() = prefetched

    fun b() = size

    fun y() = expired

    override fun describeContents() = Parcelable.CONTENTS_FILE_DESCRIPTOR

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(contents, flags)
        dest.writeBooleanArray(booleanArrayOf(cached, prefetched, expired))
        dest.writeLong(size)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<g6_2> {
            override fun createFromParcel(source: Parcel): g6_2 {
                val contents = source.readParcelable(ParcelFileDescriptor::class.java.classLoader, ParcelFileDescriptor::class.java)
                val flags = BooleanArray(3).also(source::readBooleanArray)
                return g6_2(contents, flags[0], flags[1], source.readLong(), flags[2])
            }

            override fun newArray(size: Int) = arrayOfNulls<g6_2>(size)
        }
    }
}

object v5_2 {
    @JvmStatic
    fun c(parcel: Parcel, value: Parcelable?) {
        parcel.writeInt(if (value == null) 0 else 1)
        value?.writeToParcel(parcel, 0)
    }

    @JvmStatic
    fun a(parcel: Parcel, creator: Parcelable.Creator<*>): Any? = if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
}

/** A future its holder sets: b with a value (an ad is also kept in ad), c with a failure. */
open class td : AbstractFuture<Any?>() {
    @JvmField var ad: Ji? = null

    fun b(value: Any?): Boolean {
        if (value is Ji) ad = value
        return set(value)
    }

    fun c(error: Throwable) = setException(error)
}

class l6_2 : td()

class m6(@JvmField val owner: Lb_2, stream: InputStream) : PushbackInputStream(stream)

class n6_2(@JvmField val stream: m6, @JvmField val cached: Boolean, @JvmField val prefetched: Boolean, @JvmField val size: Long, @JvmField val expired: Boolean)
