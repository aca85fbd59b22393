package app.lifecycle

/** Told when its host pauses and resumes. */
interface LifecycleHook {
    /**
     * Called when the host pauses; onResume follows when it comes back.
     */
    fun onPause()

    fun onResume()
}
