package unit

/** The screen density that sizes are converted with: one class, `units.Density`. */
typealias Density = units.Density

/**
 * Ltr is left to right, Rtl right to left.
 */
enum class LayoutDirection { Ltr, Rtl }
