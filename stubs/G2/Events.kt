// Small replacements for obfuscated holder-info and video event types (outside code): only the
// members called, and the listener the video events go to.
package G2

import android.view.Surface

class HolderInfo

class ResultEvent

interface VideoEventListener {
    fun onResult(event: ResultEvent)

    fun onListenerEvent(event: P2.ListenerEvent)

    /** The first frame was rendered to [surface]; a listener that doesn't care leaves it. */
    fun onRenderedFirstFrame(surface: Surface, renderTimeMs: Long) {}
}
