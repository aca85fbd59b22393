package cameraimpl

import android.graphics.Rect
import android.util.Range
import android.util.Size
import camera.UseCase

/** A camera config: its options say where the use-case config factory is kept. */
interface CameraConfig {
    companion object {
        /**
         * The key under which a camera config's options hold the use-case config factory.
         */
        const val OPTION_USECASE_CONFIG_FACTORY = "camerax.core.camera.useCaseConfigFactory"
    }
}

object CameraConfigDefaults {
    /** The id of the default camera config. */
    @JvmField
    val DEFAULT = 0
}

/** A camera's facts: its id, its sensor's active area (null when unknown) and the sizes it streams per image format. */
class CameraInfoInternal(private val cameraId: String, private val sensorRect: Rect?, @JvmField val supportedSizes: Map<Int, List<Size>>) {
    /**
     * The id exactly as given at construction.
     */
    fun getCameraId() = cameraId

    /** Throws NullPointerException when the camera gives no sensor area. */
    fun getSensorRect(): Rect = sensorRect!!
}

typealias CaptureConfig = camimpl.CaptureConfig

class OptionsBundle(@JvmField val options: Map<Any?, Any?>) {
    /**
     * Uses containsKey, not a null check, so a key stored with null gives null rather than the
     * default.
     */
    fun retrieveOption(option: Any?, default: Any?): Any? = if (options.containsKey(option)) options[option] else default
}

/** A use case's settings: its input image format and the frame rates it asks for (null for none). */
open class UseCaseConfig(private val inputFormat: Int, private val targetFrameRate: Range<*>? = null, private val highSpeedFrameRate: Range<*>? = null) {
    fun getInputFormat() = inputFormat

    /**
     * A null range falls back to default, which may itself be null.
     */
    fun getTargetFrameRate(default: Range<*>?) = targetFrameRate ?: default

    fun getTargetHighSpeedFrameRate(default: Range<*>?) = highSpeedFrameRate ?: default

    companion object {
        /**
         * The key under which a use case's capture config unpacker is kept.
         */
        const val CAPTURE_UNPACKER = "camerax.core.useCase.captureConfigUnpacker"
    }
}

/**
 * A preview config asks for no frame rates; both ranges stay null.
 */
class PreviewConfig(inputFormat: Int, @JvmField val previewStabilizationMode: Int) : UseCaseConfig(inputFormat)

/** Gives the config a use case takes from a camera config; the empty factory gives none. */
fun interface UseCaseConfigFactory {
    fun getConfig(useCase: UseCase): UseCaseConfig?

    companion object {
        // Gives null for every use case, so getConfigs pairs each one with no config.
        @JvmField
        val EMPTY_INSTANCE = UseCaseConfigFactory { null }
    }
}

class SessionConfig

/** Gathers the session configs of the use cases that a capture session serves. */
class ValidatingBuilder {
    @JvmField
    val sessionConfigs = ArrayList<SessionConfig>()

    /**
     * Keeps the order added and any duplicates.
     */
    fun add(config: SessionConfig) {
        sessionConfigs.add(config)
    }
}

/** A stream's facts: its resolution, dynamic range and options. */
class StreamSpec(@JvmField val resolution: Size, @JvmField val dynamicRange: Any? = null, @JvmField val implementationOptions: Any? = null) {
    /**
     * The builder can change only the resolution; dynamic range and options carry over.
     */
    fun toBuilder() = Builder(resolution, dynamicRange, implementationOptions)

    class Builder(@JvmField var resolution: Size, private val dynamicRange: Any?, private val implementationOptions: Any?) {
        // Always makes a new spec; the one the builder came from is untouched.
        fun build() = StreamSpec(resolution, dynamicRange, implementationOptions)
    }

    companion object {
        @JvmField
        val FRAME_RATE_RANGE_UNSPECIFIED = Range(0, 0)
    }
}

/** A stream's image format and whether its size is the camera's largest for it. */
class SurfaceConfig(@JvmField val format: Int, @JvmField val maximum: Boolean) {
    companion object {
        /** [sizeDefinition] is the camera's largest size for the format. */
        @JvmStatic
        fun transformSurfaceConfig(cameraMode: Int, format: Int, size: Size, sizeDefinition: Any): SurfaceConfig {
            // Throws ClassCastException unless the definition is a Size.
            val largest = sizeDefinition as Size
            // Compares areas, not sides: equal or larger area is maximum. 4000×3000 (12,000,000)
            // against 4032×3024 (12,192,768) is not maximum.
            return SurfaceConfig(format, size.width * size.height >= largest.width * largest.height)
        }
    }
}

/**
 * targetFrameRate may be null; highSpeedFrameRate may not.
 */
class AttachedSurfaceInfo(
    @JvmField val surfaceConfig: SurfaceConfig,
    @JvmField val imageFormat: Int,
    @JvmField val size: Size,
    @JvmField val dynamicRange: Any?,
    @JvmField val captureTypes: List<*>,
    @JvmField val implementationOptions: Any?,
    @JvmField val targetFrameRate: Range<*>?,
    @JvmField val highSpeedFrameRate: Range<*>,
)

/** A use case's entry in a camera's attach state. */
class UseCaseAttachInfo(@JvmField val sessionConfig: SessionConfig, @JvmField val useCaseConfig: UseCaseConfig, @JvmField val streamSpec: StreamSpec, @JvmField val captureTypes: List<*>?) {
    /**
     * Both start false, and each is set on its own.
     */
    @JvmField
    var attached = false

    @JvmField
    var active = false
}

/**
 * Brightness names must match exactly; any other name throws NoSuchFieldException rather than
 * falling back.
 */
object ValueReaders {
    @JvmStatic
    fun getPreviewStabilizationMode(config: PreviewConfig) = config.previewStabilizationMode

    /** 1 for "Brightness.light", 2 for "Brightness.dark". */
    @JvmStatic
    fun parseBrightness(name: String) = when (name) {
        "Brightness.light" -> 1
        "Brightness.dark" -> 2
        else -> throw NoSuchFieldException("No such Brightness: $name")
    }
}
