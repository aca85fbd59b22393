// Small replacements for obfuscated classes of Play services' measurement library (outside code):
// the upload batch message (l1) of bundles (n1_2), their builders and the parse failure, in a
// plain byte format of their own; the client's bundle receiver (L_2); an owner whose state is
// released (L1_2).
package com.google.android.gms.internal.measurement

import android.os.Bundle
import android.os.RemoteException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

class t2_2(message: String) : IOException(message)

/** A message builder: [Y] is the message being built; b() copies it before a change once e() has built it. */
abstract class j2_2(@JvmField var Y: Any) {
    private var built = false

    fun b() {
        if (built) {
            Y = copy()
            built = false
        }
    }

    fun e(): Any {
        built = true
        return Y
    }

    protected abstract fun copy(): Any
}

class k1_2(batch: l1) : j2_2(batch) {
    override fun copy() = l1(ArrayList((Y as l1).bundles))
}

class m1_2(bundle: n1_2) : j2_2(bundle) {
    override fun copy() = (Y as n1_2).let { n1_2(it.uploadTimestamp, it.body) }
}

/** An upload batch: its bundles. */
class l1(@JvmField val bundles: ArrayList<n1_2> = ArrayList()) {
    fun q() = bundles.size

    fun r(index: Int) = bundles[index]

    fun y(index: Int, bundle: n1_2) {
        bundles[index] = bundle
    }

    fun a(): ByteArray = ByteArrayOutputStream().also {
        DataOutputStream(it).run {
            writeInt(bundles.size)
            bundles.forEach { bundle -> writeLong(bundle.uploadTimestamp); writeInt(bundle.body.size); write(bundle.body) }
        }
    }.toByteArray()

    /** Adds the bundles that [bytes] hold. */
    @Throws(t2_2::class)
    fun merge(bytes: ByteArray) {
        try {
            DataInputStream(ByteArrayInputStream(bytes)).run {
                repeat(readInt()) { bundles.add(n1_2(readLong(), ByteArray(readInt()).also(::readFully))) }
            }
        } catch (error: Exception) {
            throw t2_2("Protocol message truncated or malformed: $error")
        }
    }

    override fun toString() = bundles.joinToString("\n", "batch {\n", "\n}")

    companion object {
        @JvmStatic
        fun w() = k1_2(l1())
    }
}

/** A bundle of events: when it was uploaded, and the rest of it as bytes. */
class n1_2(@JvmField var uploadTimestamp: Long, @JvmField val body: ByteArray) {
    fun i() = m1_2(n1_2(uploadTimestamp, body))

    fun f0(time: Long) {
        uploadTimestamp = time
    }

    override fun toString() = "  bundle { upload_timestamp_millis: $uploadTimestamp, ${body.size} bytes }"
}

interface L_2 {
    @Throws(RemoteException::class)
    fun Z(bundle: Bundle?)
}

class L1_2 {
    @JvmField var released = false

    companion object {
        @JvmStatic
        fun k(owner: L1_2) {
            owner.released = true
        }
    }
}
