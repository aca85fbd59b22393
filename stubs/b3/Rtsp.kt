// Small replacements for the media library's RTSP media period and its loader wrappers (obfuscated
// names, outside code): only the fields read.
package b3

/** A media period: its preparation error [G0], whether loading is suspended [L0], its loaders [z0]. */
class r_2 {
    @JvmField
    var G0: L2.a_2? = null

    @JvmField
    var L0 = false

    @JvmField
    val z0 = ArrayList<q_2>()
}

/** One track's loader: its sample queue [c] and whether loading has finished [d]. */
class q_2(@JvmField val c: f3.SampleBuffer, @JvmField var d: Boolean)
