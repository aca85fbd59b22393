package capture

import java.util.concurrent.Semaphore

/** A capture session, in its repository from creation until it has closed; closer gets a permit at its close. */
class CaptureSessionImpl(@JvmField val repository: SessionRepository) {
    @JvmField val closer = Semaphore(0)
    /** Set when the close is finished: the session takes no more requests. */
    @JvmField var closed = false

    init {
        // The session is added under the lock at creation, so sessionsSnapshot sees it at once.
        synchronized(repository.lock) { repository.sessions.add(this) }
    }

    /** Starts the close: the session waits among the closing ones until the close ends. */
    fun close() {
        // Closing keeps the session in sessions; only onClosed removes it.
        synchronized(repository.lock) { repository.closingSessions.add(this) }
    }

    fun finishClose() {
        closed = true
    }

    /** A session has closed: it leaves the repository. */
    fun onClosed(session: CaptureSessionImpl) {
        // Both removals happen under one lock, so no reader sees the session still closing but
        // already gone.
        synchronized(repository.lock) {
            repository.sessions.remove(session)
            repository.closingSessions.remove(session)
        }
    }
}

/** The capture sessions of a camera, all and those closing, under one lock. */
class SessionRepository {
    @JvmField val lock = Any()
    @JvmField val sessions = ArrayList<CaptureSessionImpl>()
    @JvmField val closingSessions = LinkedHashSet<CaptureSessionImpl>()

    /** The sessions, oldest first. */
    fun sessionsSnapshot(): ArrayList<CaptureSessionImpl> = synchronized(lock) { ArrayList(sessions) }
}

class SessionController(@JvmField val session: CaptureSessionImpl)
