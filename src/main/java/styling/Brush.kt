package styling

/** A text foreground style; an unspecified one gives way to the fallback. */
interface Brush {
    /**
     * Always gives a brush; a specified brush gives itself.
     */
    fun orElse(fallback: BrushSupplier): Brush
}
