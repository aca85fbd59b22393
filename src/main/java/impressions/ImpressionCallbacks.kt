package impressions

/** Told that a displayed in-app message made an impression. */
interface ImpressionCallbacks {
    /**
     * Called each time an impression is detected.
     */
    fun impressionDetected()
}
