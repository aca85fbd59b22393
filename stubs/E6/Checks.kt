// Small replacement for an obfuscated precondition helper (outside code): only the member called,
// handed on to the project's own checks.
package E6

object Checks {
    fun checkNotNull(value: Any?, message: String) {
        checks.Checks.checkNotNull(value, message)
    }
}
