// Small replacements for the media library's MPEG-TS payload readers (obfuscated names, outside
// code): each keeps the arguments it was made with; no member is called.
package T3

/** A reader of one transport stream's payload. */
interface H_2

/** Reads PES packets and hands their bodies to [reader]. */
class x_2(@JvmField val reader: Any) : H_2

/** Reads PSI sections and hands them to [reader]. */
class D_2(@JvmField val reader: I6.e_2) : H_2

/** H.262 video. */
class j(@JvmField val userDataReader: M7.i_2)

/** H.263 video. */
class m_2(@JvmField val userDataReader: M7.i_2)

/** MPEG audio. */
class t_2(@JvmField val language: String?, @JvmField val roleFlags: Int)

/** ADTS (AAC) audio. */
class e_2(@JvmField val roleFlags: Int, @JvmField val language: String?, @JvmField val exposeId3: Boolean)

/** LATM (AAC) audio. */
class s_2(@JvmField val language: String?, @JvmField val roleFlags: Int, @JvmField val flags: Int)

/** Kind 1: ID3 metadata; kind 0: DVB subtitles, one per entry of [subtitleInfos]. */
class g_2(@JvmField val subtitleInfos: List<*>?, @JvmField val kind: Int) {
    constructor(kind: Int) : this(null, kind)
}

/** H.264 video. */
class p_2(@JvmField val seiReader: h8.d_2, @JvmField val allowNonIdrKeyframes: Boolean, @JvmField val detectAccessUnits: Boolean)

/** H.265 video. */
class r_2(@JvmField val seiReader: h8.d_2)

/** MPEG-H audio. */
class u_2(@JvmField val flags: Int)

/** DTS audio. */
class f_2(@JvmField val language: String?, @JvmField val roleFlags: Int, @JvmField val maxHeaderSize: Int)

/** Kind 0: AC-3 and E-AC-3 audio; kind 1: AC-4. */
class b_2(@JvmField val language: String?, @JvmField val roleFlags: Int, @JvmField val kind: Int)
