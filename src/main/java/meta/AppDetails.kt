package meta

/** The app's facts for a consent request. */
class AppDetails(kind: Int, flag: Boolean) {
    /**
     * All fields start null; kind and flag are not stored.
     */
    @JvmField var packageName: String? = null
    @JvmField var label: String? = null
    @JvmField var version: String? = null
}
