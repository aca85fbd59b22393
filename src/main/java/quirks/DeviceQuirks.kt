package quirks

/** The quirks of the device, looked up by class. */
class DeviceQuirks(private val quirks: List<Any>) {
    /**
     * The first quirk that is an instance of type, subclasses included. Null if there is none.
     */
    fun get(type: Class<*>): Any? = quirks.firstOrNull(type::isInstance)

    /**
     * The shared instance has an empty list, so its get always returns null.
     */
    companion object {
        /** None is known for this device. */
        @JvmField
        val instance = DeviceQuirks(emptyList())
    }
}
