package app.output

import android.graphics.Rect
import android.util.Size

/** One output of a processing node: its crop, size, rotation, mirroring, target and format. */
class OutConfig(
    @JvmField val target: Int,
    @JvmField val format: Int,
    @JvmField val cropRect: Rect,
    @JvmField val size: Size,
    @JvmField val rotationDegrees: Int,
    @JvmField val mirroring: Boolean,
)
