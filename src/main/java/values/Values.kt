package values

import futures.FutureUtils

/**
 * EMPTY is made once and shared; it is already done with null.
 */
object Values {
    /** A future already done with no value. */
    @JvmField
    val EMPTY = FutureUtils.immediate(null)
}
