/*
 * Kind 13 future callback: a successful result goes, as a SurfaceOutputEntry, to the
 * SurfaceProcessor in the owner's target, and a failure is only logged as a warning.
 */
package linking

import android.util.Log
import com.google.common.util.concurrent.FutureCallback
import processing.SurfaceEdge
import processing.SurfaceOutputEntry
import processing.SurfaceProcessor

/** Kind 13: hands a linked output to the surface processor in owner's target. */
class LinkCallback(@JvmField val kind: Int, @JvmField val owner: Any, @JvmField val edge: SurfaceEdge, @JvmField val flag: Boolean) :
    FutureCallback<Any?> {
    override fun onSuccess(result: Any?) {
        ((owner as ads.bridge.AdTaskHandler).target as SurfaceProcessor).onOutputSurface(result as SurfaceOutputEntry)
    }

    override fun onFailure(t: Throwable) {
        Log.w("DualSurfaceProcessorNode", "Downstream node failed to provide Surface.", t)
    }
}
