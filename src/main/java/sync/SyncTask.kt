package sync

/** The persisted string queue's write-back task is the task runner's job 6. */
typealias SyncTask = app.tasks3.TaskRunner
