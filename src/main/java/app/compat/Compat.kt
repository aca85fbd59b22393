package app.compat

import android.webkit.WebResourceError
import app.audio.AudioTrackConfig

/** Told when an audio track has been released. */
fun interface AudioReleaseListener {
    /**
     * A fun interface, so a lambda can serve. The config may be null.
     */
    fun onAudioTrackReleased(config: AudioTrackConfig?)
}

/** A WebView resource error, as the compat client hands it on. */
class ResourceErrorCompat(@JvmField val error: WebResourceError)
