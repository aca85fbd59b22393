// Small replacements for the ads SDK's bundled subtitle classes (outside code, obfuscated names):
// they are the app's own TTML node, region, cue and cue builder under the SDK's member names.
package com.google.android.gms.internal.ads

import android.graphics.Bitmap
import android.text.Layout
import android.util.Pair
import cues.Caption
import cues.CaptionBuilder
import ttml.DeleteSpan
import ttml.TtmlNode
import ttml.TtmlRegion
import java.util.TreeMap
import java.util.TreeSet

interface Y1_2 {
    fun B(i: Int): Long

    fun C(timeUs: Long): List<Any?>

    fun c(timeUs: Long): Int

    fun zza(): Int
}

class p2_2(tag: String, text: String?, startTimeUs: Long, endTimeUs: Long, styleIds: List<String>, regionId: String, imageId: String?) :
    TtmlNode(tag, text, startTimeUs, endTimeUs, styleIds, regionId, imageId) {
    val h: String get() = regionId

    fun g(out: TreeSet<Long>, descendsP: Boolean) = collectTimes(out, descendsP)

    fun h(timeUs: Long, region: String, out: ArrayList<Pair<*, *>>) = collectImages(timeUs, region, out)

    fun j(timeUs: Long, descendsP: Boolean, region: String, out: TreeMap<Any?, Any?>) = collectText(timeUs, descendsP, region, out)

    fun i(timeUs: Long, styles: Map<*, *>, regions: HashMap<*, *>, region: String, out: TreeMap<Any?, Any?>) =
        applyStyles(timeUs, styles, regions, region, out)

    override fun newBuilder() = Kg()
}

class r2_2(position: Float, line: Float, lineType: Int, lineAnchor: Int, width: Float, height: Float, textSizeType: Int, textSize: Float, verticalType: Int) :
    TtmlRegion(position, line, lineType, lineAnchor, width, height, textSizeType, textSize, verticalType) {
    val b get() = position
    val c get() = line
    val d get() = lineType
    val e get() = lineAnchor
    val f get() = width
    val g get() = height
    val h get() = textSizeType
    val i get() = textSize
    val j get() = verticalType
}

class Kg : CaptionBuilder() {
    var a: CharSequence? by ::text
    var e by ::line
    var f by ::lineType
    var g by ::lineAnchor
    var h by ::position
    var j by ::textSizeType
    var k by ::textSize
    var l by ::size
    var n by ::verticalType

    fun a() = Vg(text, null, null, null, line, lineType, lineAnchor, position, Int.MIN_VALUE, textSizeType, textSize, size, -Float.MAX_VALUE, verticalType, 0f, -16777216)
}

class Vg(
    text: CharSequence?, align: Layout.Alignment?, multiAlign: Layout.Alignment?, bitmap: Bitmap?, line: Float, lineType: Int,
    lineAnchor: Int, position: Float, positionAnchor: Int, textSizeType: Int, textSize: Float, size: Float, bitmapHeight: Float,
    verticalType: Int, shear: Float, windowColor: Int,
) : Caption(
    text, align, multiAlign, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight,
    false, windowColor, verticalType, shear
)

class n2 : DeleteSpan()
