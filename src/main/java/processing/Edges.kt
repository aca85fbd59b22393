package processing

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import camcore.InputInfo

/** A link between two nodes; listener is told what comes through it. */
class Edge {
    /**
     * Null until set; untyped, so any listener object fits.
     */
    @JvmField var listener: Any? = null
}

/** Takes the surfaces made for it: one interface, SurfaceProcessorHandle. */
typealias SurfaceProcessor = SurfaceProcessorHandle

/** A stream between nodes: one class, `app.processing.SurfaceEdge`. */
typealias SurfaceEdge = app.processing.SurfaceEdge

/** Makes the dual output of edge from the surface it gets, in format, from both inputs. */
class OutputFactory(
    @JvmField val edge: SurfaceEdge,
    @JvmField val settable: Any,
    @JvmField val format: Int,
    @JvmField val primary: InputInfo,
    @JvmField val secondary: InputInfo,
) : AsyncFunction<Any?, Any?> {
    /**
     * Its close future completes through the inherited closeCompleter.
     */
    class DualOutput(@JvmField val surface: Any?, @JvmField val format: Int, @JvmField val primary: InputInfo, @JvmField val secondary: InputInfo) :
        SurfaceOutputEntry()

    /**
     * Completes at once with a new output on each call, carrying the format and both inputs given
     * at construction.
     */
    override fun apply(surface: Any?): ListenableFuture<Any?> = Futures.immediateFuture(DualOutput(surface, format, primary, secondary))
}
