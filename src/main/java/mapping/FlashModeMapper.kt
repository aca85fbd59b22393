package mapping

object FlashModeMapper {
    /** Raw flash states 2 NONE, 3 READY, 4 FIRED give cases 1..3; any other state gives 0. */
    fun toIndex(state: Int): Int = when (state) {
        2 -> 1
        3 -> 2
        4 -> 3
        else -> 0
    }
}
