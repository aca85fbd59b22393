// Small replacements for an obfuscated slot reuse policy and slot id set (outside code): only the
// members called.
package m1

interface SlotReusePolicy {
    fun getSlotsToRetain(slotIds: SlotIds)

    fun areCompatible(obj: Any?, obj2: Any?): Boolean
}

class SlotIds(@JvmField val ids: MutableSet<Any?> = LinkedHashSet())
