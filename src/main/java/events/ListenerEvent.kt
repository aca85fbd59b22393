package events

/** An event to tell one listener about. */
fun interface ListenerEvent {
    /**
     * Called once per listener; the listener may be null.
     */
    fun invoke(listener: Any?)
}
