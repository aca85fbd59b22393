package graphics

import units.Density
import unit.LayoutDirection

/** A path to draw or clip by: the platform's. */
typealias Path = android.graphics.Path

/** A shape, giving its outline for a size (packed in a Long) and a layout direction. */
interface Shape {
    fun createOutline_Pq9zytI(size: Long, layoutDirection: LayoutDirection, density: Density): Outline
}

/**
 * Sealed, so a when over outlines can name every kind and be exhaustive.
 */
sealed class Outline

/** An outline that is any path. */
class GenericOutline(@JvmField val path: Path) : Outline()

/**
 * Indices 0, 5, 10 and 15 form the diagonal, hence it % 5 == 0.
 */
object Matrices {
    /** A 4x4 identity matrix, column by column. */
    @JvmStatic
    fun identity() = FloatArray(16) { if (it % 5 == 0) 1f else 0f }
}
