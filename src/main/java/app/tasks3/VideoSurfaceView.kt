package app.tasks3

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList
import player.SurfaceListener

/**
 * A GL view that shows video: the SurfaceTexture the frames arrive on, the Surface made from it,
 * and the listeners whose players render into that surface.
 */
class VideoSurfaceView {
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField var surface: Surface? = null
    @JvmField val listeners = CopyOnWriteArrayList<SurfaceListener>()
}
