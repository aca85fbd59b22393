package layout

/** A marker of the given kind. */
class Marker(@JvmField val kind: Int)

/** Holds a marker. */
class MarkerHolder(@JvmField val marker: Marker)
