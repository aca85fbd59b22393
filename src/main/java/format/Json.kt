package format

/**
 * Segments go in by toString, and slashes inside a segment stay unescaped.
 */
object Json {
    /** The segments as a wire path, "a/b". */
    @JvmStatic
    fun joinPath(segments: ArrayList<*>) = segments.joinToString("/")
}
