// Stand-in for the event transport's runtime (a host): its two clocks and the scheduler that takes
// the events.
package runtime

import scheduling.Scheduler

class TransportRuntime(@JvmField val eventClock: Clock, @JvmField val uptimeClock: Clock, @JvmField val scheduler: Scheduler) {
    fun interface Clock {
        fun getTime(): Long
    }
}
