package app.tasks3

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList
import player.SurfaceListener

/** A GL view that shows video: the texture frames arrive on, its Surface, and the players' listeners. */
class VideoSurfaceView {
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField var surface: Surface? = null
    /**
     * Copy-on-write, so listeners can be added or removed while the list is being iterated.
     */
    @JvmField val listeners = CopyOnWriteArrayList<SurfaceListener>()
}
