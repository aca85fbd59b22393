package monitor

/** Counts a measured value in the measurement's preferences, under its keys, over [maxInterval] milliseconds. */
class HealthMonitor {
    @JvmField var preferences: Any? = null
    @JvmField var startKey: String? = null
    @JvmField var countKey: String? = null
    @JvmField var valueKey: String? = null
    /**
     * Milliseconds; it is 0 until set.
     */
    @JvmField var maxInterval = 0L
}
