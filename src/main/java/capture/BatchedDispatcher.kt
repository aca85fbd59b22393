package capture

import java.util.function.Consumer

/** Gathers items in pending, under lock, and hands them to the receiver a batch at a time. */
class BatchedDispatcher(private val receiver: Consumer<List<Any?>>) {
    @JvmField val lock = Any()
    @JvmField val pending = ArrayList<Any?>()

    /**
     * The receiver gets a copy, so later changes to batch don't reach it.
     */
    fun dispatch(batch: Collection<*>) = receiver.accept(ArrayList(batch))
}
