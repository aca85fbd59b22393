package app.constraints

/** A widget of a constraint layout: its sizing behaviours (3 = match constraint), size, ratio and baseline. */
open class Widget {
    /**
     * Index 0 is the horizontal behaviour and index 1 the vertical, as layout reads them.
     */
    @JvmField var dimensionBehaviors = IntArray(2)
    @JvmField var dimensionRatio = 0f
    @JvmField var resolvedMatchConstraintDefault = IntArray(2)
    @JvmField var hasBaseline = false
    @JvmField var baselineDistance = 0
    private var width = 0
    private var height = 0

    fun getWidth() = width

    fun getHeight() = height

    open fun setWidth(value: Int) {
        width = value
    }

    open fun setHeight(value: Int) {
        height = value
    }
}

/** The layout's root widget: no smaller than its minimum size; laying out gives match-constraint children its size. */
class WidgetContainer : Widget() {
    @JvmField var minWidth = 0
    @JvmField var minHeight = 0
    @JvmField var pass = 0
    @JvmField val children = ArrayList<Widget>()
    @JvmField val dependencyGraph = DependencyGraph()

    /**
     * Clamped to the minimum. Example: minWidth 100 and setWidth(80) give a width of 100. A later
     * change to minWidth does not reclamp, so set the minimums first.
     */
    override fun setWidth(value: Int) = super.setWidth(maxOf(value, minWidth))

    override fun setHeight(value: Int) = super.setHeight(maxOf(value, minHeight))

    /**
     * Children take the container's size after clamping. Their own setters are open, so a
     * container child clamps it again to its own minimum.
     */
    fun layout() {
        for (child in children) {
            // Only match-constraint children (3) are resized. The others keep their size.
            if (child.dimensionBehaviors[0] == 3) child.setWidth(getWidth())
            if (child.dimensionBehaviors[1] == 3) child.setHeight(getHeight())
        }
    }

    class DependencyGraph {
        @JvmField var needsRebuild = false
    }
}
