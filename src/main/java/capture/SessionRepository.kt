package capture

/** The capture sessions of a camera: those open and those closing, under one lock. */
class SessionRepository {
    @JvmField val lock = Any()
    @JvmField val sessions = ArrayList<CaptureSessionImpl>()
    @JvmField val closingSessions = LinkedHashSet<CaptureSessionImpl>()

    /** The open sessions, oldest first. */
    fun sessionsSnapshot(): ArrayList<CaptureSessionImpl> = synchronized(lock) { ArrayList(sessions) }
}
