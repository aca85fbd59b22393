package app.actions

/** An action run later. */
typealias PendingAction = Runnable
