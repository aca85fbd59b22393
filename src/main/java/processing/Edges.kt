package processing

import android.util.Size
import checks.Checks
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import camcore.InputInfo

/** A link between two nodes; listener is told what comes through it. */
class Edge {
    @JvmField var listener: Any? = null
}

/** Takes the surfaces made for it. */
interface SurfaceProcessor {
    fun onOutputSurface(output: Any?)
}

/** A stream between nodes: its resolution, its surface once it is there, and its one consumer. */
class SurfaceEdge(@JvmField val streamSpec: StreamSpec, @JvmField val hasTransform: Boolean) {
    class StreamSpec(@JvmField val resolution: Size)

    class SettableSurface {
        @JvmField val surface: SettableFuture<Any?> = SettableFuture.create()

        fun surfaceFuture(): ListenableFuture<Any?> = surface
    }

    @JvmField var hasConsumer = false
    @JvmField val settableSurface = SettableSurface()
    private var closed = false

    fun close() {
        closed = true
    }

    fun checkNotClosed() = Checks.checkState("Edge is already closed.", !closed)
}

/** Makes the dual output of edge from the surface it gets, in format, from both inputs. */
class OutputFactory(
    @JvmField val edge: SurfaceEdge,
    @JvmField val settable: Any,
    @JvmField val format: Int,
    @JvmField val primary: InputInfo,
    @JvmField val secondary: InputInfo,
) : AsyncFunction<Any?, Any?> {
    class DualOutput(@JvmField val surface: Any?, @JvmField val format: Int, @JvmField val primary: InputInfo, @JvmField val secondary: InputInfo)

    override fun apply(surface: Any?): ListenableFuture<Any?> = Futures.immediateFuture(DualOutput(surface, format, primary, secondary))
}
