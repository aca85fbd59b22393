package app.dispatch

import android.graphics.PointF

/** A camera operation that could not run: the camera is closed, or a later one took its place. */
class CameraException(message: String) : Exception(message)

/**
 * A focus and metering action: the points (fractions of the view) to meter for AF, AE and AWB,
 * and after how many milliseconds it is called off (none when 0 or less).
 */
class MeteringPoints(
    @JvmField val afPoints: List<PointF>,
    @JvmField val aePoints: List<PointF>,
    @JvmField val awbPoints: List<PointF>,
    @JvmField val autoCancelDuration: Long
)
