// Small replacement for an obfuscated utility class (outside code): only the members called; h
// joins two capture callbacks into one; o hands an error that no one can take to the thread's
// uncaught-error handler.
package com.google.android.gms.internal.measurement

import camimpl.CaptureCallback

object h2_2 {
    @JvmStatic
    fun h(a: CaptureCallback, b: CaptureCallback): CaptureCallback = Combined(listOf(a, b))

    @JvmStatic
    fun o(error: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler!!.uncaughtException(thread, error)
    }

    class Combined(@JvmField val callbacks: List<CaptureCallback>) : CaptureCallback()
}
