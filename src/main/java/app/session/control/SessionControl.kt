package app.session.control

/** Tells its [listener] of a session's events; none is told once it is set to null. */
class SessionControl {
    @JvmField
    var listener: Any? = null

    /**
     * Setting null stops further events from reaching any listener.
     */
    fun setListener(listener: Any?) {
        this.listener = listener
    }
}
