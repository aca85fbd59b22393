// Small replacements for the ads SDK's byte strings (outside code, obfuscated names), and the
// SDK's value types that are only held (a host).
package com.google.android.gms.internal.ads

import java.io.ByteArrayOutputStream

class cB(private val bytes: ByteArray) {
    fun b(): ByteArray = bytes.copyOf()
}

object eB {
    @JvmStatic
    fun J(buffer: ByteArray, offset: Int, length: Int) = cB(buffer.copyOfRange(offset, offset + length))

    @JvmStatic
    fun I(chunks: List<cB>): cB {
        val out = ByteArrayOutputStream()
        for (chunk in chunks) out.write(chunk.b())
        return cB(out.toByteArray())
    }
}

class t5_2

class sG

class Fe

class Vk
