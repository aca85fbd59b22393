package tasks

import G2.VideoEventListener
import android.view.Surface
import app.bridge3.ResourceHolder

/** Tells the video event listener that [holder] keeps that the first frame was rendered to [surface]. */
class RenderedFrameRunnable(private val holder: ResourceHolder, private val surface: Surface, private val renderTimeMs: Long) : Runnable {
    /**
     * holder.secondary must be a VideoEventListener; anything else throws ClassCastException when
     * run.
     */
    override fun run() = (holder.secondary as VideoEventListener).onRenderedFirstFrame(surface, renderTimeMs)
}
