package collections

/** A growing array of objects; content is its backing array, of which the first size slots are used. */
class ObjectVector(@JvmField var content: Array<Any?> = arrayOfNulls(16)) {
    @JvmField var size = 0

    fun isEmpty(): Boolean = size == 0

    fun add(element: Any?) {
        // Doubles the capacity when the array is full, for example from 16 to 32 slots.
        if (size == content.size) {
            content = content.copyOf(size * 2)
        }
        content[size++] = element
    }

    fun remove(element: Any?): Boolean {
        // indexOf scans the whole array, so a match at or past size counts as absent.
        val index = content.indexOf(element)
        if (index < 0 || index >= size) {
            return false
        }
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        // Nulls the freed last slot so the array keeps no stale reference.
        content[--size] = null
        return true
    }

    fun clear() {
        content.fill(null, 0, size)
        size = 0
    }
}
