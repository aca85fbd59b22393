package app.extractor

/** Gives tracks their ids, [firstTrackId] and on by [increment]; the format id is "[prefix][trackId]". */
class TrackIdGenerator(private val prefix: String, private val firstTrackId: Int, private val increment: Int) {
    /**
     * Int.MIN_VALUE marks that no id has been given yet.
     */
    @JvmField var trackId = Int.MIN_VALUE
    @JvmField var formatId: String? = null

    fun generateNewId() {
        // Example: firstTrackId 1 and increment 100 give track ids 1, 101, 201.
        trackId = if (trackId == Int.MIN_VALUE) firstTrackId else trackId + increment
        formatId = prefix + trackId
    }

    /**
     * Throws IllegalStateException until generateNewId has run once.
     */
    fun checkInitialized() = check(trackId != Int.MIN_VALUE) { "generateNewId() must be called before retrieving ids." }
}
