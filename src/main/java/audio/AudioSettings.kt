package audio

/** How audio is recorded and encoded. */
class AudioSettings(
    @JvmField val audioSource: Int,
    @JvmField val captureSampleRate: Int,
    @JvmField val encodeSampleRate: Int,
    @JvmField val channelCount: Int,
    @JvmField val audioFormat: Int,
) {
    class Builder {
        @JvmField var audioSource = 0
        @JvmField var audioFormat = 0
        @JvmField var channelCount = 0
        @JvmField var captureSampleRate = 0
        @JvmField var encodeSampleRate = 0

        fun build() = AudioSettings(audioSource, captureSampleRate, encodeSampleRate, channelCount, audioFormat)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
