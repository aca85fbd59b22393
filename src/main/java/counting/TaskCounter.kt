package counting

import java.util.concurrent.atomic.AtomicInteger

/** Counts the tasks still running. */
class TaskCounter(running: Int) {
    @JvmField val running = AtomicInteger(running)

    fun decrement() {
        // Atomic, so tasks ending on different threads each count once.
        running.decrementAndGet()
    }
}
