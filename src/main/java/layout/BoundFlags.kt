package layout

/**
 * A child's start and end compared with its parent's. flags holds, for each of four comparisons,
 * the outcomes accepted (1 greater, 2 equal, 4 less), four bits apart: child start with parent start,
 * child start with parent end, child end with parent start, child end with parent end.
 */
class BoundFlags(@JvmField var flags: Int) {
    @JvmField var parentStart = 0
    @JvmField var parentEnd = 0
    @JvmField var childStart = 0
    @JvmField var childEnd = 0

    /** True when every comparison that flags names has an accepted outcome. */
    fun boundsMatch(): Boolean {
        // The pairs follow the order of the four-bit groups in flags, lowest group first.
        val pairs = intArrayOf(childStart, parentStart, childStart, parentEnd, childEnd, parentStart, childEnd, parentEnd)
        for (i in 0 until 4) {
            val shift = i * 4
            // Turns compareTo into one bit. A child start of 10 against a parent start of 5 gives
            // 1, equal values give 2, and a smaller one gives 4.
            val outcome = pairs[2 * i].compareTo(pairs[2 * i + 1]).let { if (it > 0) 1 else if (it == 0) 2 else 4 }
            // A comparison whose three bits are all clear is skipped. One with bits set fails
            // unless its outcome's bit is among them.
            if (flags and (7 shl shift) != 0 && flags and (outcome shl shift) == 0) {
                return false
            }
        }
        return true
    }
}
