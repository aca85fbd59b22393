package camimpl

import java.util.Collections

/**
 * A capture's settings: options by key, each read with a default for when it is unset, and the id
 * its requests are tagged with.
 */
class CaptureConfig(private val options: Map<String, Any?>, private val tagId: Int = 0) {
    /**
     * With no options, every read falls back to its default.
     */
    constructor(tagId: Int) : this(emptyMap(), tagId)

    fun getTagId() = tagId

    /**
     * A key that is present with a null value gives null, not default. Only an absent key uses
     * default.
     */
    fun option(key: String, default: Any?): Any? = if (options.containsKey(key)) options[key] else default

    /** The image format the camera delivers; JPEG (256) when unset. */
    fun inputFormat() = option(InputConfig.INPUT_FORMAT, 256) as Int

    /**
     * Example: options {a=1} print as CaptureConfig{a=1}.
     */
    override fun toString() = "CaptureConfig$options"

    companion object {
        const val BUFFER_FORMAT = "camerax.core.imageCapture.bufferFormat"
        const val READER_PROVIDER = "camerax.core.imageCapture.imageReaderProxyProvider"
        const val OUTPUT_FORMAT = "camerax.core.imageCapture.outputFormat"
    }
}

typealias UseCaseConfig = cameraimpl.UseCaseConfig

object InputConfig {
    const val INPUT_FORMAT = "camerax.core.imageInput.inputFormat"
}

object ConfigNames {
    const val TARGET_NAME = "camerax.core.target.name"

    /**
     * Throws ClassCastException when the option is set to something other than a String.
     */
    @JvmStatic
    fun targetName(config: CaptureConfig, default: String) = config.option(TARGET_NAME, default) as String
}

/** The capture request's options, as the config's unpacker fills them in. */
class CaptureConfigBuilder {
    /**
     * Insertion order is kept, so build lists options in the order they were filled in.
     */
    @JvmField val options = LinkedHashMap<String, Any?>()

    /**
     * Returns a copy: later changes to options don't show in it, and the copy can't be changed.
     */
    fun build(): Map<String, Any?> = Collections.unmodifiableMap(LinkedHashMap(options))
}

/** Told how the camera's captures go. */
abstract class CaptureCallback

/** A reader of camera images with the surface the camera writes into. */
interface ImageReaderProxy {
    val surface: android.view.Surface?

    fun setOnImageAvailableListener(listener: Any, executor: java.util.concurrent.Executor)

    fun close()
}

/** A camera (the device is a host): passed through only; one interface, `app.camera.CameraHandle`. */
typealias CameraInternal = app.camera.CameraHandle

/** One output of a capture session and how it is shared. */
class OutputConfig(
    @JvmField val surface: DeferredSurface?,
    @JvmField val sharedSurfaces: List<*>?,
    @JvmField val mirrorMode: Int?,
    @JvmField val surfaceGroupId: Int?,
    @JvmField val dynamicRange: camcore.DynamicRange?,
)
