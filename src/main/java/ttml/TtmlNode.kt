package ttml

import android.text.SpannableStringBuilder
import android.util.Pair
import cues.CaptionBuilder
import java.util.TreeMap
import java.util.TreeSet

/**
 * A node of a TTML document: tag "p", "span", "br", "div" or "" (text); start and end in
 * microseconds, UNSET for an open bound; regionId "" takes the parent's region; styleIds name
 * the styles (spans) that applyStyles sets over the node's text.
 */
open class TtmlNode(
    @JvmField val tag: String,
    @JvmField val text: String?,
    @JvmField val startTimeUs: Long,
    @JvmField val endTimeUs: Long,
    @JvmField val styleIds: List<String>,
    @JvmField val regionId: String,
    @JvmField val imageId: String?,
) {
    @JvmField val children = ArrayList<TtmlNode>()
    private val starts = HashMap<Any?, Int>()
    private val ends = HashMap<Any?, Int>()

    /**
     * Start is inclusive and end exclusive: a node spanning 0 to 1000 is active at 0 but not at
     * 1000.
     */
    fun isActive(timeUs: Long) =
        (startTimeUs == UNSET || startTimeUs <= timeUs) && (endTimeUs == UNSET || timeUs < endTimeUs)

    private fun region(inherited: String) = if (regionId.isEmpty()) inherited else regionId

    /** Adds the start and end of every node in or under a paragraph, and of image divs. */
    fun collectTimes(out: TreeSet<Long>, descendsP: Boolean) {
        val inP = descendsP || tag == "p"
        // Only paragraph content and image divs add times; other nodes only pass the flag down.
        if (inP || (tag == "div" && imageId != null)) {
            if (startTimeUs != UNSET) out.add(startTimeUs)
            if (endTimeUs != UNSET) out.add(endTimeUs)
        }
        for (child in children) child.collectTimes(out, inP)
    }

    /** Adds (region, image id) for each image div active at timeUs. */
    fun collectImages(timeUs: Long, inherited: String, out: ArrayList<Pair<*, *>>) {
        val region = region(inherited)
        if (tag == "div" && imageId != null) {
            if (isActive(timeUs)) out.add(Pair(region, imageId))
            // An image div's children are not searched.
            return
        }
        for (child in children) child.collectImages(timeUs, region, out)
    }

    /** Appends the text active at timeUs to one builder per region; each paragraph ends a line. */
    fun collectText(timeUs: Long, descendsP: Boolean, inherited: String, out: TreeMap<Any?, Any?>) {
        // Cleared first, so applyStyles sees only what this pass wrote; a node skipped below
        // leaves both empty and gets no spans.
        starts.clear()
        ends.clear()
        val region = region(inherited)
        // Text and line breaks count only inside a paragraph and are not checked for activity;
        // their parent's check gates them.
        if (tag.isEmpty() && descendsP) {
            output(region, out).append(text)
        } else if (tag == "br" && descendsP) {
            output(region, out).append('\n')
        } else if (isActive(timeUs)) {
            // Each region's length before the children write; a region first made by a child has
            // no start, so applyStyles starts it at 0.
            for ((key, value) in out) starts[key] = ((value as CaptionBuilder).text as SpannableStringBuilder).length
            for (child in children) child.collectText(timeUs, descendsP || tag == "p", region, out)
            if (tag == "p") {
                val builder = output(region, out)
                var i = builder.length - 1
                // Adds one line end unless the text, ignoring trailing spaces, is empty or already
                // ends in one.
                while (i >= 0 && builder[i] == ' ') i--
                if (i >= 0 && builder[i] != '\n') builder.append('\n')
            }
            for ((key, value) in out) ends[key] = ((value as CaptionBuilder).text as SpannableStringBuilder).length
        }
    }

    /** Sets the spans that this node's style ids name in styles over the text it wrote at timeUs. */
    fun applyStyles(timeUs: Long, styles: Map<*, *>, regions: HashMap<*, *>, inherited: String, out: TreeMap<Any?, Any?>) {
        if (!isActive(timeUs)) return
        for ((key, end) in ends) {
            val start = starts[key] ?: 0
            val text = (out[key] as CaptionBuilder).text as SpannableStringBuilder
            for (id in styleIds) {
                val style = styles[id]
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; empty ranges get no span.
                if (style != null && start < end) text.setSpan(style, start, end, 33)
            }
        }
        for (child in children) child.applyStyles(timeUs, styles, regions, region(inherited), out)
    }

    private fun output(region: String, out: TreeMap<Any?, Any?>) =
        (out.getOrPut(region) { newBuilder().apply { text = SpannableStringBuilder() } } as CaptionBuilder).text as SpannableStringBuilder

    /** The builder a region's text cue starts from. */
    protected open fun newBuilder() = CaptionBuilder()

    companion object {
        const val UNSET = Long.MIN_VALUE + 1
    }
}

/** Where a region's cues go and how their text is sized. */
open class TtmlRegion(
    @JvmField val position: Float,
    @JvmField val line: Float,
    @JvmField val lineType: Int,
    @JvmField val lineAnchor: Int,
    @JvmField val width: Float,
    @JvmField val height: Float,
    @JvmField val textSizeType: Int,
    @JvmField val textSize: Float,
    @JvmField val verticalType: Int,
)

/** Marks text that a cue leaves out. */
open class DeleteSpan
