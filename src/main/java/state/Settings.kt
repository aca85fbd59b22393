package state

/** HTTP/2 settings: a value for each setting id, and which ids are set. */
class Settings {
    @JvmField
    val values = IntArray(7)
    private var set = 0

    fun set(id: Int, value: Int): Settings {
        // Ids run from 0 to 6, the size of values; id 3 sets bit 8.
        set = set or (1 shl id)
        values[id] = value
        return this
    }

    fun isSet(id: Int): Boolean = set and (1 shl id) != 0
}
