package cameraconfig

import android.util.Range
import android.util.Size
import camera.UseCase
import camera2.DeviceManager
import cameraimpl.CameraInfoInternal
import cameraimpl.UseCaseConfig
import cameraimpl.UseCaseConfigFactory

/** The config a camera config gives a use case, and the camera's default one (null for none). */
class ConfigPair(@JvmField val extendedConfig: UseCaseConfig?, @JvmField val cameraDefaultConfig: UseCaseConfig?)

/** Orders the sizes a camera streams in a config's format, largest first, leaving out those beyond the sensor. */
class SupportedOutputSizesSorter(private val info: CameraInfoInternal, private val sensorSize: Size?) {
    /**
     * A format with no sizes gives an empty list, and a null sensor size keeps every size. The
     * sort is stable, so equal areas keep their order; 1920×1080 comes before 1280×720.
     */
    fun getSortedSupportedOutputSizes(config: UseCaseConfig): List<Size> =
        info.supportedSizes[config.getInputFormat()].orEmpty()
            .filter { sensorSize == null || (it.width <= sensorSize.width && it.height <= sensorSize.height) }
            .sortedByDescending { it.width * it.height }
}

/**
 * associateWith keeps one entry per use case, so a repeated use case takes its last config.
 */
object UseCaseConfigs {
    /** Each use case with the config that [factory] gives it. */
    @JvmStatic
    fun getConfigs(useCases: List<UseCase>, factory: UseCaseConfigFactory, manager: DeviceManager?, targetHighSpeedFrameRate: Range<*>): Map<UseCase, ConfigPair> =
        useCases.associateWith { ConfigPair(factory.getConfig(it), null) }

    /**
     * Only capture type 3 counts.
     */
    @JvmStatic
    fun isVideoCapture(useCase: UseCase) = useCase.captureType == UseCase.VIDEO_CAPTURE
}
