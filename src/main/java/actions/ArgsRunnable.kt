package actions

/** CameraCompat's name for TaskRunner: kind 24 opens a hovered item's submenu. */
typealias ArgsRunnable = app.tasks2.TaskRunner
