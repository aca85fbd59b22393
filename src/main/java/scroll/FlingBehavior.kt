package scroll

/** Goes on scrolling after a drag ends with a velocity; gives the velocity left. */
interface FlingBehavior {
    /**
     * Suspends until the fling ends; the result is the velocity not used up.
     */
    suspend fun transform(scope: ScrollScope, velocity: Float): Any?
}
