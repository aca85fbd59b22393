package app.analytics

import com.google.android.gms.internal.measurement.a0_2

/** The analytics plugin's analytics instance. */
class AnalyticsPlugin(@JvmField val analytics: Analytics)

/** Analytics: its measurement ([a]). */
class Analytics(@JvmField val a: Measurement)

/** Runs the measurement operations it is given; [operations] keeps them in order. */
class Measurement {
    @JvmField
    val operations = ArrayList<a0_2>()

    /**
     * Appends to the end, so operations stay in the order they were given.
     */
    fun c(operation: a0_2) {
        operations.add(operation)
    }
}
