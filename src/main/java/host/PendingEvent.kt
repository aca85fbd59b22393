package host

/** A motion event the engine holds by [id]. */
class PendingEvent(@JvmField val id: Long)
