package metering

import android.view.Display
import androidx.camera.core.CameraInfo

/** Makes metering points on a [width] by [height] view, oriented as [display] shows the camera. */
class DisplayOrientedPointFactory(
    @JvmField val display: Display,
    @JvmField val cameraInfo: CameraInfo,
    @JvmField val width: Float,
    @JvmField val height: Float
)
