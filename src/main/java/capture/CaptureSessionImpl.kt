package capture

import java.util.concurrent.Semaphore

/**
 * A capture session, open in its repository from creation until its close ends; closer gets a
 * permit for whoever waits on the close.
 */
class CaptureSessionImpl(@JvmField val repository: SessionRepository) {
    @JvmField val closer = Semaphore(0)

    init {
        synchronized(repository.lock) {
            repository.sessions.add(this)
        }
    }

    /** Starts the close: the session waits among the closing ones until the close ends. */
    fun close() {
        synchronized(repository.lock) {
            repository.closingSessions.add(this)
        }
    }

    fun finishClose() {
        onClosed(this)
    }

    /** A session has closed: it leaves the open sessions. */
    fun onClosed(session: CaptureSessionImpl) {
        synchronized(repository.lock) {
            repository.sessions.remove(session)
        }
    }
}
