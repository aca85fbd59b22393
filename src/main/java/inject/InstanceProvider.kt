package inject

/** Provides an instance. */
interface InstanceProvider {
    /**
     * Untyped, so callers cast the result; null is allowed.
     */
    fun provide(): Any?
}
