package component

/** A part of the measurement runtime ([runtime], a MeasurementRuntime). */
open class ConsentHolder(@JvmField val runtime: Any?)
