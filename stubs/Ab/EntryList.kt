// Small replacement for an obfuscated list class (outside code) in its two roles: device quirks
// found by type, and header names and values in turn.
package Ab

class EntryList(private val quirks: List<Any> = emptyList()) {
    @JvmField
    val items = ArrayList<String>()

    fun findAll(type: Class<*>): List<Any> = quirks.filter { type.isInstance(it) }
}
