package maps

object MapUtils {
    /** Puts width and height under their keys. */
    @JvmStatic
    fun putDimensions(width: Int, map: MutableMap<Any?, Any?>, widthKey: String, height: Int, heightKey: String) {
        // Existing entries under either key are replaced. If the two keys are equal, height is
        // what remains.
        map[widthKey] = width
        map[heightKey] = height
    }
}
