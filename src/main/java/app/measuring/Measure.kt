package app.measuring

/** A measure request (behaviours, dimensions, strategy) and its result (size, baseline). */
class Measure {
    @JvmField var horizontalBehavior = 0
    @JvmField var verticalBehavior = 0
    @JvmField var horizontalDimension = 0
    @JvmField var verticalDimension = 0
    @JvmField var measureStrategy = 0
    /**
     * From here down are results the measurer writes; the fields above are the request it reads.
     */
    @JvmField var measuredWidth = 0
    @JvmField var measuredHeight = 0
    @JvmField var measuredBaseline = 0
    @JvmField var measuredNeedsSolverPass = false
    @JvmField var measuredHasBaseline = false
}
