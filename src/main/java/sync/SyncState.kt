package sync

/** Whether the shared data is available; read and written under [lock]. */
object SyncState {
    @JvmField
    val lock = Any()
    /**
     * Starts true; read and write it only while holding lock.
     */
    @JvmField
    var available = true
}
