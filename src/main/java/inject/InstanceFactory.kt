package inject

/** Builds a new instance from the parts it holds. */
interface InstanceFactory {
    /**
     * Returns a new object each time it is called.
     */
    fun buildSnapshot(): Any?
}
