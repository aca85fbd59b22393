package app.camera

import android.util.Range
import android.util.Size
import android.view.Surface
import app.processing.SurfaceEdge

/** A request for a surface of [resolution] from [camera]; the surface given feeds [edge]. */
class SurfaceRequest(@JvmField val resolution: Size, @JvmField val camera: CameraHandle?, private val edge: SurfaceEdge?) {
    @JvmField var dynamicRange: Any? = null
    @JvmField var expectedFrameRate: Range<Int>? = null
    private var serviced = false

    fun isServiced() = serviced

    fun provideSurface(surface: Surface) {
        // A request takes only one surface; a second call throws IllegalStateException.
        check(!serviced) { "Surface already provided." }
        serviced = true
        // With no edge, the surface is still marked provided but goes nowhere.
        edge?.settableSurface?.setSurface(surface)
    }
}
