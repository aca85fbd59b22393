package app.queue.task

/** A task in a queue: one class, `app.background.QueuedTask`. */
typealias QueuedTask = app.background.QueuedTask
