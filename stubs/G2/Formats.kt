// Small replacements for the media library's format builder and MIME helper (obfuscated names,
// outside code): only the members called.
package G2

import java.util.Locale

/** The fields of a format to be built: MIME type [j], language [c], caption channel [C], init data [m]. */
class r_2(@JvmField val kind: Int) {
    @JvmField
    var j: String? = null

    @JvmField
    var c: String? = null

    @JvmField
    var C = -1

    @JvmField
    var m: List<*>? = null
}

object J_2 {
    /** The MIME type trimmed and in lower case. */
    @JvmStatic
    fun o(mimeType: String?): String? = mimeType?.trim()?.lowercase(Locale.ROOT)
}
