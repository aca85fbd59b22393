// Stand-ins for the Play services logging client and the ads SDK's message builder (a remote
// service; obfuscated names): the client keeps the events logged through it.
package com.google.android.gms.internal.ads

class ft {
    @JvmField
    val events = ArrayList<Any>()
}

/** Builds the message [b] of [payload]. */
class P3_2(private val payload: ByteArray) {
    fun b(): Any = S3_2(payload)
}

class S3_2(private val payload: ByteArray) {
    fun d() = payload.clone()
}
