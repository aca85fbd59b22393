package app.animation

import app.dispatch2.MultiRoleHandler
import app.embedding.SmallArrayMap
import app.processing.SurfaceEdge

/** Kind 22: closes the output edges of a released processing node (its state). */
class TaggedRunnable(private val node: MultiRoleHandler, private val kind: Int) : Runnable {
    /**
     * A null state means there is nothing to close; every value must be a SurfaceEdge.
     */
    override fun run() {
        (node.state as SmallArrayMap<*, *>?)?.values?.forEach { (it as SurfaceEdge).close() }
    }
}
