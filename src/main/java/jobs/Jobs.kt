package jobs

import adclient.CaptureNode
import runtime.SendContext
import scheduling.Scheduler

/** The capture node's image listener on a reader. */
class ReaderListener(@JvmField val node: CaptureNode, @JvmField val kind: Int)

/** A processing stage over the device's quirks (kind 13: image to JPEG). */
class Operation(@JvmField val quirks: Any?, @JvmField val kind: Int)

/** Told when an event has been scheduled (error null) or could not be (kind 16 ignores both). */
class KindCallback(@JvmField val kind: Int) {
    /**
     * Does nothing, whatever the kind or the error.
     */
    fun onSchedule(error: Exception?) {}
}

/**
 * Schedules event for context on scheduler's transport: the event store and the backends are the
 * transport runtime's (a host), so here the callback is told it went.
 */
class ScheduleTask(
    @JvmField val scheduler: Scheduler,
    @JvmField val context: SendContext,
    @JvmField val callback: KindCallback,
    @JvmField val event: Any?,
) : Runnable {
    /**
     * Reports success at once, on the calling thread.
     */
    override fun run() = callback.onSchedule(null)
}
