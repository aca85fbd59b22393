// Small replacement for an obfuscated precondition helper (outside code): only the member called,
// handed on to the project's own checks.
package K

object Conditions {
    fun check(message: String?, condition: Boolean) = checks.Checks.checkState(message, condition)
}
