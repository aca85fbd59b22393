package app.transform

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Rational
import android.util.Size

object TransformUtils {
    /** The transform from [source] to [target] that rotates by [rotationDegrees] and mirrors if asked. */
    @JvmStatic
    fun getRectToRect(source: RectF, target: RectF, rotationDegrees: Int, mirroring: Boolean): Matrix {
        val matrix = Matrix()
        // Map the source to a centred unit square, rotate and mirror there, then map it to the target.
        matrix.setRectToRect(source, RectF(-1f, -1f, 1f, 1f), Matrix.ScaleToFit.FILL)
        // The rotation is about the origin, which is the unit square's centre, so the square stays
        // centred.
        matrix.postRotate(rotationDegrees.toFloat())
        // Mirroring after rotating flips the already rotated image horizontally.
        if (mirroring) matrix.postScale(-1f, 1f)
        val toTarget = Matrix()
        // Example: at 90 degrees, the source's top-left corner lands on the target's top-right
        // corner.
        toTarget.setRectToRect(RectF(-1f, -1f, 1f, 1f), target, Matrix.ScaleToFit.FILL)
        matrix.postConcat(toTarget)
        return matrix
    }

    /** Whether the two sizes have the same aspect ratio. */
    @JvmStatic
    fun isAspectRatioMatching(a: Size, b: Size) = Rational(a.width, a.height) == Rational(b.width, b.height)

    /** [size] turned by [rotationDegrees]: width and height swap at 90 and 270. */
    @JvmStatic
    fun getRotatedSize(size: Size, rotationDegrees: Int) = if (rotationDegrees % 180 == 0) size else Size(size.height, size.width)

    /**
     * Only width and height are kept; the rect's offset is dropped.
     */
    @JvmStatic
    fun rectToSize(rect: Rect) = Size(rect.width(), rect.height())
}
