package app.scheduling

import android.content.Context
import app.cct.CctTransportBackend
import app.persistence.SingleThreadExecutor
import app.platform.MultiHandler
import java.util.logging.Logger

/** Schedules transport events: each goes to the backend its context names, through the event store [guard]; [persisted] holds them. */
class TransEndpoint(context: Context) {
    @JvmField val backendRegistry = BackendRegistry(MultiHandler(context, 0))
    /**
     * All access to the event store goes through guard, so its sections never overlap.
     */
    @JvmField val guard = SingleThreadExecutor()
    @JvmField val persisted = ArrayList<Any?>()

    /** The backends by name, those the manifest lists. */
    class BackendRegistry(private val discovery: MultiHandler) {
        // A known name gives a new CctTransportBackend on each call; an unknown name gives null.
        fun get(name: String): CctTransportBackend? = discovery.getBackend(name)?.let { CctTransportBackend() }
    }

    companion object {
        @JvmField
        val LOGGER: Logger = Logger.getLogger("DefaultScheduler")
    }
}
