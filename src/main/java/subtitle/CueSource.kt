package subtitle

/** Subtitle cues over time: the sorted event times, and the cues shown at a moment. */
interface CueSource {
    /**
     * i runs from 0 to getEventTimeCount() - 1, and the times come in ascending order.
     */
    fun getEventTime(i: Int): Long

    fun getEventTimeCount(): Int

    fun getCues(timeUs: Long): MutableList<Any?>

    /** The index of the first event time after timeUs, or -1 if there is none. */
    fun c(timeUs: Long): Int
}
