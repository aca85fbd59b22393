package app.persistence

/** The event store: its critical sections run one at a time. */
class SingleThreadExecutor {
    /**
     * Runs are synchronized on this instance, so sections never overlap; each runs on the caller's
     * thread.
     */
    @Synchronized
    fun runCriticalSection(section: Runnable) = section.run()
}
