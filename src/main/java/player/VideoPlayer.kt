package player

import android.view.Surface

/** A video player: renders into its video surface, or nowhere when that is null. */
class VideoPlayer {
    @JvmField var videoSurface: Surface? = null

    fun setVideoSurface(surface: Surface?) {
        videoSurface = surface
    }
}
