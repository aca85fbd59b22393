// Stand-ins for the ad measurement SDK (a host, obfuscated names): its activation, partner, session
// settings and sessions (they keep their ad view and obstructions), and the web message listener.
// gb_2 also holds the SDK's word helpers that the text hashing uses.
package com.google.android.gms.internal.ads

import android.view.View
import android.webkit.WebView
import java.lang.ref.Reference
import java.lang.ref.WeakReference

object gb_2 {
    @JvmField val z = Activation()

    /** The words of [line]; with [lettersOnly], anything but letters and digits parts words too. */
    @JvmStatic
    fun r(line: String, lettersOnly: Boolean): Array<String> =
        line.split(if (lettersOnly) Regex("[^\\p{L}\\p{N}]+") else Regex("\\s+")).filter { it.isNotEmpty() }.toTypedArray()

    /** A word's hash, for the text hashing in gf. */
    @JvmStatic
    fun a(word: String) = word.hashCode()

    class Activation {
        @JvmField var Y = false
    }
}

class z7_2

enum class Zr { DEFINED_BY_JAVASCRIPT }

enum class bs { DEFINED_BY_JAVASCRIPT }

enum class ds { JAVASCRIPT }

enum class Xr { HTML }

class ct(@JvmField val creativeType: Zr, @JvmField val impressionType: bs, @JvmField val impressionOwner: ds, @JvmField val mediaOwner: ds, @JvmField val isolated: Boolean) {
    companion object {
        @JvmStatic
        fun a(creativeType: Zr, impressionType: bs, impressionOwner: ds, mediaOwner: ds, isolated: Boolean) =
            ct(creativeType, impressionType, impressionOwner, mediaOwner, isolated)
    }
}

/** A friendly obstruction: its view and why it covers the ad. */
class ls(view: View, @JvmField val c: Any?) {
    @JvmField val a: Reference<View> = WeakReference(view)
}

class ms {
    @JvmField val a = ArrayList<ls>()
}

class Yr(@JvmField val config: Any?, @JvmField val context: i2_2, @JvmField val id: String) {
    @JvmField var adView: View? = null
    /** Set once the session has finished. */
    @JvmField var f = false
    @JvmField var started = false
    @JvmField val b = Obstructions()

    fun b(view: View?) {
        adView = view
    }

    fun c() {
        started = true
    }

    class Obstructions {
        @JvmField val views = ArrayList<View?>()

        fun a(view: View?, purpose: Any?) {
            views.add(view)
        }
    }
}

class cs(@JvmField val owner: Any?)
