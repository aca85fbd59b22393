/*
 * Describes a subtitle cue's content and layout. CaptionBuilder fills only text-cue values and
 * leaves every other value unset.
 */
package cues

import android.graphics.Bitmap
import android.text.Layout

/** One subtitle cue: text or a bitmap, and where and how large it shows. */
open class Caption(
    @JvmField val text: CharSequence?,
    @JvmField val align: Layout.Alignment?,
    @JvmField val multiAlign: Layout.Alignment?,
    @JvmField val bitmap: Bitmap?,
    @JvmField val line: Float,
    @JvmField val lineType: Int,
    @JvmField val lineAnchor: Int,
    @JvmField val position: Float,
    @JvmField val positionAnchor: Int,
    @JvmField val textSizeType: Int,
    @JvmField val textSize: Float,
    @JvmField val size: Float,
    @JvmField val bitmapHeight: Float,
    @JvmField val windowColorSet: Boolean,
    @JvmField val windowColor: Int,
    @JvmField val verticalType: Int,
    @JvmField val shear: Float,
)

/** A text cue being built; unset values are Int.MIN_VALUE and -Float.MAX_VALUE. */
open class CaptionBuilder {
    var text: CharSequence? = null
    var line = -Float.MAX_VALUE
    var lineType = Int.MIN_VALUE
    var lineAnchor = Int.MIN_VALUE
    var position = -Float.MAX_VALUE
    var size = -Float.MAX_VALUE
    var textSize = -Float.MAX_VALUE
    var textSizeType = Int.MIN_VALUE
    var verticalType = Int.MIN_VALUE

    /**
     * The arguments are positional, so their order must match Caption's constructor. The builder
     * passes no alignments or bitmap, Int.MIN_VALUE as the position anchor, -Float.MAX_VALUE as
     * the bitmap height, windowColorSet false with colour -16777216, and shear 0.
     */
    fun build() = Caption(
        text, null, null, null, line, lineType, lineAnchor, position, Int.MIN_VALUE, textSizeType, textSize, size,
        -Float.MAX_VALUE, false, -16777216, verticalType, 0f
    )
}
