package styling

/** A brush with its alpha; a NaN alpha is unspecified. */
class ColoredBrush(@JvmField val color: Any?, @JvmField val alpha: Float) : Brush {
    /**
     * Gives itself even when alpha is NaN; the fallback is never called.
     */
    override fun orElse(fallback: BrushSupplier): Brush = this
}
