package query

import app.tasks2.QueryRegistration
import database.Snapshot

/** New data for a registered listener, raised in its turn. */
class QueuedEvent(private val registration: QueryRegistration, private val snapshot: Snapshot) {
    /**
     * Always dispatches with null and true, whatever the registration.
     */
    fun fire() = registration.listener.dispatch(null, true, snapshot)

    /**
     * Shows only the value, for logs.
     */
    override fun toString() = "value: ${snapshot.value}"
}
