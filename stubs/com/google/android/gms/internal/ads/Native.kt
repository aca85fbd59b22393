// Stand-ins for the ads SDK's native ad binders (a host, obfuscated names): the native ad, its
// images (a proxy for a remote one) and their wrapper.
package com.google.android.gms.internal.ads

import android.os.IBinder
import android.os.IInterface

interface a9_2 {
    fun D(): List<*>?

    fun y(): List<*>?

    fun l(): A8_2?

    fun h(): Any?
}

interface A8_2 : IInterface

class z8_2(private val remote: IBinder) : A8_2 {
    override fun asBinder() = remote
}

class B8_2(@JvmField val image: A8_2)
