// Small replacement for an obfuscated utility class (outside code): only the members called; h
// joins two capture callbacks into one, l names the use cases of a target mask, u upper-cases
// ASCII (on Guava's Ascii), o hands an error that no one can take to the thread's uncaught-error
// handler.
package com.google.android.gms.internal.measurement

import camimpl.CaptureCallback
import com.google.common.base.Ascii

object h2_2 {
    private val TARGETS = listOf("PREVIEW", "VIDEO_CAPTURE", "IMAGE_CAPTURE")

    @JvmStatic
    fun h(a: CaptureCallback, b: CaptureCallback): CaptureCallback = Combined(listOf(a, b))

    @JvmStatic
    fun o(error: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler!!.uncaughtException(thread, error)
    }

    /** The names of the bits set in a target mask (1, 2, 4), joined by "|". */
    @JvmStatic
    fun l(targets: Int) = TARGETS.filterIndexed { i, _ -> targets and (1 shl i) != 0 }.joinToString("|")

    @JvmStatic
    fun u(s: String): String = Ascii.toUpperCase(s)

    class Combined(@JvmField val callbacks: List<CaptureCallback>) : CaptureCallback()
}
