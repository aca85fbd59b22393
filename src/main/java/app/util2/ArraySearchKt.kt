/*
 * Shared empty arrays, plus binary searches over the first size elements of an ascending array.
 */
package app.util2

@JvmField
val INT_ARRAY = IntArray(0)

@JvmField
val LONG_ARRAY = LongArray(0)

@JvmField
val OBJECT_ARRAY = arrayOfNulls<Any>(0)

fun binarySearchInt(size: Int, target: Int, array: IntArray): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        // The unsigned shift halves the sum even if it overflows.
        val mid = (lo + hi) ushr 1
        val value = array[mid]
        if (value < target) {
            lo = mid + 1
            continue
        }
        if (value <= target) {
            return mid
        }
        hi = mid - 1
    }
    // No match returns the complement of the insertion point: searching 4 in [1, 3, 5] ends with
    // lo = 2 and returns -3.
    return lo.inv()
}

fun binarySearchLong(array: LongArray, size: Int, target: Long): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        val mid = (lo + hi) ushr 1
        val value = array[mid]
        if (value < target) {
            lo = mid + 1
            continue
        }
        if (value <= target) {
            return mid
        }
        hi = mid - 1
    }
    return lo.inv()
}

fun throwIllegalArgument(message: String): Nothing {
    throw IllegalArgumentException(message)
}
