package graphics

/** A path to draw or clip by: the platform's. */
typealias Path = android.graphics.Path
