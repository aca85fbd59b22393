package rtsp

import app.measure.MultiValueBuilder
import app.measure.TaggedDelegate
import collect.ListBuilder

/** The RTSP headers that a header builder collected: each name with its values in order. */
class HeaderSet(builder: TaggedDelegate) {
    /**
     * Null entries give an empty map. The target must be a MultiValueBuilder and each value a
     * ListBuilder, or a ClassCastException is thrown.
     */
    @JvmField
    val values: Map<Any?, List<Any?>> =
        (builder.target as MultiValueBuilder).entries.orEmpty().mapValues { (it.value as ListBuilder).build() }

    companion object {
        /**
         * Split on single spaces. Names are matched ignoring case, and the first match wins, so
         * cseq becomes CSeq.
         */
        private val STANDARD = ("Accept Accept-Encoding Accept-Language Allow Authorization Bandwidth Blocksize " +
            "Cache-Control Connection Content-Base Content-Encoding Content-Language Content-Length " +
            "Content-Location Content-Type CSeq Date Expires Location Proxy-Authenticate Proxy-Require Public " +
            "Range RTP-Info RTCP-Interval Scale Session Speed Supported Timestamp Transport User-Agent Via " +
            "WWW-Authenticate").split(" ")

        /** A standard header name in its standard spelling, whatever its case; any other name as given. */
        @JvmStatic
        fun normalizeName(name: String) = STANDARD.firstOrNull { it.equals(name, ignoreCase = true) } ?: name
    }
}
