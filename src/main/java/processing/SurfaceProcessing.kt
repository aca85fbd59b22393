package processing

/** An output of a surface processor node; [targets] is a mask of use cases (1 preview, 2 video, 4 image). */
open class ProcessorOutConfig(@JvmField val targets: Int)

/** Draws into the output surfaces it is given. */
fun interface SurfaceProcessorHandle {
    /**
     * Gets each output surface it is to draw into.
     */
    fun onOutputSurface(output: SurfaceOutputEntry)
}
