package adapter

/** One adapter change: type 1 add, 2 remove, 4 update, 8 move (a move's count is its destination). */
class UpdateOp {
    /**
     * One of 1, 2, 4 or 8, as the class comment lists.
     */
    @JvmField var type = 0
    @JvmField var start = 0
    /**
     * For a move this is the destination position, not a number of items.
     */
    @JvmField var count = 0

    override fun toString() = "UpdateOp[type=$type, start=$start, count=$count]"
}
