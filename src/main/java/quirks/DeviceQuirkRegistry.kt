package quirks

/** The camera quirks of this device, found by type; it has none listed. */
object DeviceQuirkRegistry {
    @JvmField
    val QUIRKS = QuirkSet(emptyList())
}

class QuirkSet(private val quirks: List<Any>) {
    fun get(type: Class<*>): Any? = quirks.firstOrNull(type::isInstance)
}
