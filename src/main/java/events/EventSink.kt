package events

/** Hears of an audio source's errors and amplitude; a sink that overrides neither ignores both. */
interface EventSink {
    /**
     * Empty defaults, so a sink overrides only what it needs.
     */
    fun onError(error: Throwable) {}

    fun onAmplitude(amplitude: Double) {}
}
