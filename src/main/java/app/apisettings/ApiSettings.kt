package app.apisettings

/** A service client's settings. */
class ApiSettings private constructor() {
    /**
     * The constructor is private, so DEFAULT is the only instance.
     */
    companion object {
        @JvmField
        val DEFAULT = ApiSettings()
    }
}
