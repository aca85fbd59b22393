package scroll

/** Scrolls a scrollable; scrollBy gives the part of the pixels that was consumed. */
interface ScrollScope {
    /**
     * A result smaller in magnitude than pixels means the rest was not scrolled.
     */
    fun scrollBy(pixels: Float): Float
}
