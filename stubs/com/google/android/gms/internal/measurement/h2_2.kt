// Small replacement for an obfuscated utility class (outside code): only the members called; h
// joins two capture callbacks into one.
package com.google.android.gms.internal.measurement

import camimpl.CaptureCallback

object h2_2 {
    @JvmStatic
    fun h(a: CaptureCallback, b: CaptureCallback): CaptureCallback = Combined(listOf(a, b))

    class Combined(@JvmField val callbacks: List<CaptureCallback>) : CaptureCallback()
}
