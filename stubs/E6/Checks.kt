// Small replacement for an obfuscated precondition helper (outside code): only the member called.
package E6

object Checks {
    fun checkNotNull(value: Any?, message: String) {
        if (value == null) {
            throw NullPointerException(message)
        }
    }
}
