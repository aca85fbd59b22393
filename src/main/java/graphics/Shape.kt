package graphics

import unit.Density
import unit.LayoutDirection

/** A shape, giving its outline for a size (packed as a Long) and layout direction. */
interface Shape {
    fun createOutline_Pq9zytI(size: Long, layoutDirection: LayoutDirection, density: Density): Outline
}
