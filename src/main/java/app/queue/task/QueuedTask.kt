package app.queue.task

/** A task in a queue. */
class QueuedTask(@JvmField val runnable: Runnable)
