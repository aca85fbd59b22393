package unit

/** The screen density that sizes are converted with. */
interface Density

enum class LayoutDirection { Ltr, Rtl }
