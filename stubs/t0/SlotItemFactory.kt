// Small replacement for an obfuscated lazy-layout item factory (outside code): only the member
// called, which gives a slot's content type.
package t0

class SlotItemFactory(private val contentType: (Any?) -> Any?) {
    fun resolve(slotId: Any?): Any? = contentType(slotId)
}
