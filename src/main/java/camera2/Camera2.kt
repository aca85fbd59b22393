package camera2

import android.util.Pair
import android.util.Size
import cameraimpl.StreamSpec
import providers.ServiceDependency

/** Int-coded enum values: the values 1 to count, and a value's position. */
object EnumInts {
    @JvmStatic
    fun values(count: Int) = IntArray(count) { it + 1 }

    /**
     * Value 1 is position 0; value 0 (none) gives -1.
     */
    @JvmStatic
    fun ordinal(value: Int) = value - 1
}

/** The camera manager that a camera's use-case configs come from. */
class DeviceManager

/** The surface combinations of each camera, by camera id. */
class SurfaceCombinationRegistry {
    /**
     * Keyed by camera id.
     */
    @JvmField
    val supportedCombinations = HashMap<String, SupportedSurfaceCombination>()
}

/**
 * The streams one camera supports: sizes up to [maximumSize] in every format (the camera device is a
 * host; its size table is given). Each new use case gets its first size that fits.
 */
class SupportedSurfaceCombination(@JvmField val maximumSize: Size) {
    /**
     * Every format gets the same largest size.
     */
    fun getSurfaceSizeDefinition(format: Int): Any = maximumSize

    /** The specs of the new configs and of the attached surfaces whose streams change (none here). */
    fun getSuggestedStreamSpecifications(cameraMode: Int, existing: List<*>, configToSizes: Map<*, *>, previewStabilization: Boolean, hasVideoCapture: Boolean): Pair<Map<Any?, Any?>, Map<Any?, Any?>> {
        // A LinkedHashMap, so the result keeps the configs' order.
        val specs = LinkedHashMap<Any?, Any?>()
        for ((config, sizes) in configToSizes) {
            // The first size in list order that fits both ways wins, so list order is preference.
            // If no size fits, this throws.
            val size = (sizes as List<*>).map { it as Size }.firstOrNull { it.width <= maximumSize.width && it.height <= maximumSize.height }
                ?: throw IllegalArgumentException("No supported surface combination is found for camera device.")
            specs[config] = StreamSpec(size)
        }
        // The second map, for attached streams that change, is always empty.
        return Pair(specs, HashMap())
    }
}

/** Makes a new dependency at each call. */
class DependencyFactory {
    /**
     * A new instance at each call; nothing is cached.
     */
    fun get() = ServiceDependency()
}
