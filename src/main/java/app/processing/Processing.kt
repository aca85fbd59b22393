package app.processing

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import android.view.Surface
import app.camera.CameraHandle
import app.camera.SurfaceRequest
import app.dispatch.InputInfo
import app.output.OutConfig
import cameraimpl.StreamSpec
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

/** A surface its consumer gives later. */
class SettableSurface {
    @JvmField val surface: SettableFuture<Any?> = SettableFuture.create()

    fun getSurface(): ListenableFuture<Any?> = surface

    /**
     * The future takes only its first surface; later calls return false and change nothing.
     */
    fun setSurface(value: Surface) = surface.set(value)
}

/** A stream between two nodes of the camera pipeline, with its transform from the sensor and its crop, rotation and mirroring. */
class SurfaceEdge(
    @JvmField val target: Int,
    @JvmField val format: Int,
    @JvmField val streamSpec: StreamSpec,
    @JvmField val sensorToBufferTransform: Matrix,
    @JvmField val hasCameraTransform: Boolean,
    @JvmField val cropRect: Rect,
    @JvmField val rotationDegrees: Int,
    @JvmField val targetRotation: Int,
    @JvmField val mirroring: Boolean,
) : processing.ProcessorOutConfig(target) {
    @JvmField var consumerLinked = false
    @JvmField var settableSurface = SettableSurface()
    @JvmField val onInvalidatedListeners = ArrayList<Runnable>()
    private var closed = false

    /**
     * Listeners run in the order they were added, every time invalidate is called.
     */
    fun addOnInvalidatedListener(listener: Runnable) {
        onInvalidatedListeners.add(listener)
    }

    /** The request for the surface this edge streams to, from [camera]; the surface given to it feeds this edge. */
    fun createSurfaceRequest(camera: CameraHandle, primary: Boolean) = SurfaceRequest(streamSpec.resolution, camera, this)

    /**
     * Throws IllegalStateException once close has been called.
     */
    fun checkNotClosed() = check(!closed) { "Edge is already closed." }

    /** Drops the surface and its consumer; the listeners link a new one. */
    fun invalidate() {
        checkNotClosed()
        consumerLinked = false
        // A fresh holder replaces the old one, so anyone holding the old future never sees
        // surfaces given after this.
        settableSurface = SettableSurface()
        // A copy is iterated, so a listener may add listeners without a
        // ConcurrentModificationException; those it adds run on the next invalidate.
        onInvalidatedListeners.toList().forEach(Runnable::run)
    }

    fun close() {
        // Closing only marks the edge; its listeners stay registered.
        closed = true
    }
}

/** Processes the camera's frames from an input surface to output surfaces (a GPU effect). */
interface SurfaceProcessor : processing.SurfaceProcessorHandle {
    fun onInputSurface(request: Any)

    fun release()
}

/** A processing node's input: its edge and its outputs. */
class ProcessingInput(@JvmField val inputEdge: SurfaceEdge, @JvmField val outConfigs: List<OutConfig>)

/** An output surface for the processor, with its edge, format and input facts. */
class SurfaceOutput(@JvmField val surface: Surface, @JvmField val edge: SurfaceEdge, @JvmField val format: Int, @JvmField val inputInfo: InputInfo) :
    processing.SurfaceOutputEntry()

/** Turns the surface an output edge gets into the processor's output surface. */
class OutputSurfaceFunction(
    private val edge: SurfaceEdge,
    private val settableSurface: SettableSurface,
    private val format: Int,
    private val inputInfo: InputInfo,
    private val transform: Any?,
) : AsyncFunction<Any?, Any?> {
    /**
     * Unless input is a Surface, the cast throws and fails the returned future.
     */
    override fun apply(input: Any?): ListenableFuture<Any?> = Futures.immediateFuture(SurfaceOutput(input as Surface, edge, format, inputInfo))
}
