package capture

/** A video encoder's session: failed once its encoder can't be configured. */
class EncoderSession {
    @JvmField
    var failed = false

    /**
     * Failure is one-way; nothing here sets failed back to false.
     */
    fun fail() {
        failed = true
    }
}
