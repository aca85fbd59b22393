package layout

/** Owns a layout. */
interface LayoutOwner

/** The scope a layout is measured in, for its [owner]. */
class LayoutScope(@JvmField val owner: LayoutOwner)
