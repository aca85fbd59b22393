package app.graphics

/** A colour, packed as Compose packs it; 16 is unspecified. */
class ColorValue(@JvmField val value: Long)

/** Gives a colour when it is asked for, packed. */
interface ColorSource {
    /**
     * Called for each use, so the colour may change between calls.
     */
    fun resolveValue(): Long
}
