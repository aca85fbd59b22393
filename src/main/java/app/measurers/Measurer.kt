package app.measurers

import app.constraints.Widget
import app.measuring.Measure

/** Measures a widget as [Measure] asks and fills in the result. */
fun interface Measurer {
    /**
     * Results go into the measured fields of measure; nothing is returned.
     */
    fun measure(widget: Widget, measure: Measure)
}
