package audio

import ads.bridge.AdTaskHandler

/** How audio is recorded and encoded. */
class AudioSettings(
    @JvmField val audioSource: Int,
    @JvmField val captureSampleRate: Int,
    @JvmField val encodeSampleRate: Int,
    @JvmField val channelCount: Int,
    @JvmField val audioFormat: Int,
) {
    /** Unset values stay null; [build] checks them as AdTaskHandler's builder does. */
    class Builder {
        /**
         * Null means unset; nothing gets a default here.
         */
        @JvmField var audioSource: Int? = null
        @JvmField var audioFormat: Int? = null
        @JvmField var channelCount: Int? = null
        @JvmField var captureSampleRate: Int? = null
        @JvmField var encodeSampleRate: Int? = null

        /**
         * Arguments go in AdTaskHandler's order, not the fields': source, capture rate, encode
         * rate, channels, format.
         */
        fun build() = AdTaskHandler(audioSource, captureSampleRate, encodeSampleRate, channelCount, audioFormat, 0).buildAudioSettings()
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
