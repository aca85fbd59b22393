package mediautil

import java.util.Arrays

object Search {
    /** The first index whose value is above v (at or above v when inclusive); a.size if none is. */
    @JvmStatic
    fun ceilIndex(a: LongArray, v: Long, inclusive: Boolean): Int {
        // a must be sorted ascending. For [1,3,3,5] and v=3, this gives 1 when inclusive and 3
        // when not.
        var i = Arrays.binarySearch(a, v)
        // When v is missing, inv() turns the result into the insertion point.
        if (i < 0) return i.inv()
        // binarySearch may land on any of several equal values, so step back to the first.
        while (i > 0 && a[i - 1] == v) i--
        if (inclusive) return i
        while (i < a.size && a[i] == v) i++
        return i
    }
}
