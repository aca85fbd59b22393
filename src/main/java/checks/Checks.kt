/*
 * Checks that throw on failure. checkArgument and checkNotEmpty throw IllegalArgumentException,
 * checkState throws IllegalStateException and checkNotNull throws NullPointerException. The
 * overloads without a message pass null or a fixed default message.
 */
package checks

/** Checks of state and arguments that throw when they fail. */
object Checks {
    /** A size that is a finite number; [name] says which in the error. */
    @JvmStatic
    fun checkValue(value: Float, name: String) {
        // NaN is tested first, so a NaN value reports the NaN message. Both infinities fail the
        // second check.
        require(!value.isNaN()) { "$name must not be NaN" }
        require(!value.isInfinite()) { "$name must not be infinite" }
    }

    @JvmStatic
    fun checkState(message: String?, condition: Boolean) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }

    @JvmStatic
    fun checkState(condition: Boolean) = checkState(null, condition)

    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()

    @JvmStatic
    fun <T> checkNotNull(value: T?, message: String): T = value ?: throw NullPointerException(message)

    @JvmStatic
    fun checkArgument(condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException()
        }
    }

    @JvmStatic
    fun checkArgument(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun checkNotEmpty(value: String?): String = checkNotEmpty(value, "Given String is empty or null")

    @JvmStatic
    fun checkNotEmpty(value: String?, message: String): String {
        // An empty string fails just as null does. A value that passes is returned, so the check
        // can be used inside an assignment.
        if (value.isNullOrEmpty()) {
            throw IllegalArgumentException(message)
        }
        return value
    }
}
