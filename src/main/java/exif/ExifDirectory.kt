package exif

/** EXIF attributes by name, kept in the order they are set. */
class ExifDirectory {
    @JvmField
    val tags: MutableMap<String, String> = LinkedHashMap()

    /**
     * Writes into [group], not [tags]; tags changes only when group is tags.
     */
    fun setAttribute(name: String, value: String, group: MutableMap<String, String>) {
        group[name] = value
    }
}
