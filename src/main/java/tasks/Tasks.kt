package tasks

/** CameraCompat's name for the task that its completion listener is told of. */
typealias TaskResult = PendingTask
