package app.quirks

/**
 * A HashMap is not synchronized, and it holds at most one entry per quirk class.
 */
object DeviceQuirks {
    /** The quirks of this device, by class. */
    @JvmField
    val quirks = HashMap<Class<*>, Any>()
}
