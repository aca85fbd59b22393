package app.measure

/** The measurement service's core, whose events a measurement TaggedDelegate posts. */
typealias MeasurementHost = measure.MeasurementCore
