package player

import android.view.Surface

/** A video player's listener on the surface it renders into. */
class SurfaceListener(@JvmField val player: VideoPlayer)

/** A video player: renders into its video surface, or nowhere when that is null. */
class VideoPlayer {
    @JvmField var videoSurface: Surface? = null

    fun setVideoSurface(surface: Surface?) {
        // Passing null detaches the player. The old surface is only replaced, not released here.
        videoSurface = surface
    }
}
