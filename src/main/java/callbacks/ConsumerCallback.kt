package callbacks

/** Takes each value a window component reports. */
fun interface ConsumerCallback {
    /**
     * Values may be null; their type depends on the reporting component.
     */
    fun accept(value: Any?)
}
