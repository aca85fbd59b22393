package player

import android.media.AudioAttributes
import android.util.Log

/** How the audio players' sound is used: an AudioAttributes usage and content type. */
class AudioContext(private val usageType: Int, private val contentType: Int) {
    /**
     * Builds new attributes on each call, from the values given at construction.
     */
    fun buildAttributes(): AudioAttributes = AudioAttributes.Builder().setUsage(usageType).setContentType(contentType).build()
}

/** The audio players' plugin, as its players log through it. */
class PlayerRef {
    fun log(message: String) {
        // Always logs at debug level under one fixed tag.
        Log.d("AudioPlayers", message)
    }
}
