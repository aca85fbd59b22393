package app.util

/**
 * Example: joinPath of [a, b] gives "/a/b"; an empty list gives "/".
 */
object SyncUtils {
    /** The path of [segments], as the server names it. */
    @JvmStatic
    fun joinPath(segments: List<*>) = segments.joinToString("/", "/")

    @JvmStatic
    fun hardAssert(condition: Boolean) {
        // AssertionError is an Error, so handlers that catch Exception do not stop it.
        if (!condition) throw AssertionError("hardAssert failed")
    }

    @JvmStatic
    fun hardAssert(condition: Boolean, message: String) {
        if (!condition) throw AssertionError("hardAssert failed: $message")
    }
}
