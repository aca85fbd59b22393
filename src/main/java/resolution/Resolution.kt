package resolution

import android.util.Size
import cameraplugin.PreferredSizeFilter
import selectors.SelectorOptions

/** A preferred aspect ratio (0 = 4:3, 1 = 16:9) and what to do without it (0 = none, 1 = auto). */
class AspectRatioRule(@JvmField val preferredAspectRatio: Int, @JvmField val fallbackRule: Int) {
    companion object {
        /**
         * 4:3, falling back to auto when 4:3 cannot be had.
         */
        @JvmField
        val DEFAULT = AspectRatioRule(0, 1)
    }
}

/** A bound size and what to do without it. */
class ResolutionRule(@JvmField val boundSize: Size?, @JvmField val fallbackRule: Int)

/** How a use case picks its resolution; its setting is the aspect ratio rule. */
class ResolutionSelection(
    @JvmField val aspectRatioRule: AspectRatioRule,
    @JvmField val resolutionRule: ResolutionRule?,
    @JvmField val filter: PreferredSizeFilter?
) : SelectorOptions {
    /**
     * Only the aspect ratio rule; the resolution rule and filter are not part of it.
     */
    override val setting: Any?
        get() = aspectRatioRule
}
