// Stand-ins for the ads SDK's signals client to Play services (a host, obfuscated names): the
// client, its service proxy, request and response parcels, and the signals message with one long
// field (8 bytes on the wire).
package com.google.android.gms.internal.ads

import android.content.Context
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import binder.BaseProxy
import gmsclient.BaseClient
import gmsclient.ConnectionCallbacks
import gmsclient.ConnectionFailedListener
import java.io.IOException
import java.nio.ByteBuffer

class Us(version: Int, context: Context, looper: Looper, callbacks: ConnectionCallbacks, failed: ConnectionFailedListener) :
    BaseClient(looper, failed)

class Xs(remote: IBinder) : BaseProxy(remote, "com.google.android.gms.gass.internal.IGassService")

class Vs(@JvmField val version: Int, @JvmField val name: String, @JvmField val value: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(version)
        out.writeString(name)
        out.writeString(value)
    }
}

class Ws(@JvmField var Z: ByteArray?) {
    @JvmField var Y: h4_2? = null

    fun b() {
        checkNotNull(Y) { "Invalid internal representation" }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Ws> {
            override fun createFromParcel(source: Parcel) = Ws(source.createByteArray())

            override fun newArray(size: Int) = arrayOfNulls<Ws>(size)
        }
    }
}

class h4_2 {
    @JvmField var value = 0L

    companion object {
        @JvmStatic
        fun Y() = rB(h4_2())

        @JvmStatic
        fun G(message: h4_2, value: Long) {
            message.value = value
        }

        @JvmStatic
        fun n0(bytes: ByteArray?, registry: Any?): h4_2 {
            if (bytes!!.size != 8) throw DB("Message of ${bytes.size} bytes")
            return h4_2().apply { value = ByteBuffer.wrap(bytes).long }
        }
    }
}

class rB(@JvmField val Y: Any) {
    fun d() {}

    fun b(): Any = Y
}

object mB {
    @JvmField val b = Any()
}

class DB(message: String) : IOException(message)
