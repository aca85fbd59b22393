package config

/** An option key, ordered by its id. */
data class PropertyKey(val id: String) : Comparable<PropertyKey> {
    /**
     * Orders by the id string, consistent with equals, so sorted maps and sets agree with it.
     */
    override fun compareTo(other: PropertyKey): Int = id.compareTo(other.id)
}
