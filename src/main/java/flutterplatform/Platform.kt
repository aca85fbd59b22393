package flutterplatform

/** The one answer to a method call. */
interface ChannelResult {
    /**
     * Called at most once per call, with null allowed as the result.
     */
    fun success(result: Any?)

    /** The details come first. */
    fun error(details: Any?, code: String?, message: String?)

    /**
     * The answer for a method that this side does not handle.
     */
    fun notImplemented()
}

/** Settings sent to the Dart side, under the generation number that its reply names. */
class SentConfiguration(@JvmField val generationNumber: Int)

/** The system bars' colours and icon brightness (0 unset, 1 light, 2 dark); null leaves one as it is. */
class SystemChromeStyle {
    @JvmField var statusBarColor: Int? = null
    /**
     * 0 leaves the icons as they are; 1 and 2 set them.
     */
    @JvmField var statusBarIconBrightness = 0
    @JvmField var systemStatusBarContrastEnforced: Boolean? = null
    @JvmField var systemNavigationBarColor: Int? = null
    @JvmField var systemNavigationBarIconBrightness = 0
    @JvmField var systemNavigationBarDividerColor: Int? = null
    @JvmField var systemNavigationBarContrastEnforced: Boolean? = null
}

/**
 * encodedName is the exact string that the Dart side sends for each overlay.
 */
enum class SystemUiOverlay(@JvmField val encodedName: String) {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom"),
}
