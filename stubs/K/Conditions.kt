// Small replacement for an obfuscated precondition helper (outside code): only the member called.
package K

object Conditions {
    fun check(message: String?, condition: Boolean) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }
}
