// Small replacement for an obfuscated video bitrate helper (outside code): only the member called.
package e0

import android.util.Range

object BitrateMath {
    /** Scales the base bitrate by each actual-to-base ratio, then clamps it to the range. */
    fun scaleAndClamp(
        bitrate: Int,
        actualBitDepth: Int,
        baseBitDepth: Int,
        actualFrameRate: Int,
        baseFrameRate: Int,
        actualWidth: Int,
        baseWidth: Int,
        actualHeight: Int,
        baseHeight: Int,
        range: Range<Int>
    ): Int {
        val scaled = bitrate.toDouble() * actualBitDepth / baseBitDepth * actualFrameRate / baseFrameRate *
            actualWidth / baseWidth * actualHeight / baseHeight
        return range.clamp(scaled.toInt())
    }
}
