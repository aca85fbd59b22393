package measure

import android.content.Context
import android.os.Looper
import app.measure.ClientContext
import app.measure.ConditionalCallback
import app.measure.ConsentManager
import app.measure.EventData
import app.measure.IMeasurementService
import app.measure.PropertyRecord
import app.measure.ResultCallback
import app.measure.ServiceLogger
import component.ConsentHolder
import java.time.Clock
import java.util.concurrent.atomic.AtomicReference

/** The app's measurement as TaskRunner names it: its parts are ConsentManager's. */
class MeasurementRuntime(context: Context, looper: Looper) : ConsentManager(context, looper) {
    companion object {
        @JvmStatic
        fun requireComponent(component: Any?) = ConsentManager.checkComponent(component)

        /**
         * The same check as requireComponent. Both defer to ConsentManager.
         */
        @JvmStatic
        fun requireInitialized(component: Any?) = ConsentManager.checkComponent(component)
    }
}

/**
 * The connection to the measurement service. Tasks wait until a service is connected; the
 * connection drops once it has been idle for IDLE_MILLIS.
 */
class MeasurementConnector(runtime: ConsentManager) : ConsentHolder(runtime) {
    @JvmField var service: IMeasurementService? = null
    /** The trigger URIs for the service to register. */
    @JvmField var triggerUris: Any? = null
    /**
     * Tasks queued while there is no service. They run in order on the next onServiceConnected.
     */
    private val waiting = ArrayList<Runnable>()
    /**
     * A single instance, so resetIdleTimer can remove the pending drop before it posts a new one.
     */
    private val disconnect = Runnable { service = null }
    private val scheduler get() = (runtime as ConsentManager).scheduler

    override fun performInit() = false

    fun checkOnWorkerThread() = scheduler.checkOnWorker()

    fun runWithService(task: Runnable) {
        // With a service, the task runs at once on the caller's thread. Without one, it waits with
        // no timeout.
        if (service != null) task.run() else waiting.add(task)
    }

    fun hasService() = service != null

    /** Whether the service takes the client's calls in its own process: no remote service here. */
    fun isRemoteCapable() = false

    /** Play services, which would bind the service, is not on this device: the host hands a service in through onServiceConnected. */
    fun connect() {}

    /**
     * Queued tasks stay queued. The idle drop stays posted, and when it fires it only sets service
     * to null again.
     */
    fun disconnect() {
        service = null
    }

    /** Puts the service's app instance id in [reference] once there is a service, and wakes its waiters. */
    fun requestAppInstanceId(reference: AtomicReference<Any?>) = runWithService {
        synchronized(reference) {
            // These tasks run only once a service is set, either at once or from
            // onServiceConnected, which is what the !! relies on.
            reference.set(service!!.getAppInstanceId(getClientContext(false)))
            (reference as Object).notifyAll()
        }
    }

    fun sendTriggerUris(uris: Any?) {
        triggerUris = uris
    }

    fun onServiceConnected(connected: IMeasurementService) {
        service = connected
        // Starts the idle countdown before the queued tasks run, and any of them may restart it.
        resetIdleTimer()
        // Runs on the calling thread. A task that calls runWithService now runs at once instead of
        // being queued.
        waiting.forEach(Runnable::run)
        waiting.clear()
    }

    /**
     * refresh is ignored, and every call gives a new ClientContext.
     */
    fun getClientContext(refresh: Boolean) = ClientContext()

    fun resetIdleTimer() {
        // Removing first leaves a single pending drop, so the service drops IDLE_MILLIS after the
        // last call, not the first.
        scheduler.handler.removeCallbacks(disconnect)
        scheduler.handler.postDelayed(disconnect, IDLE_MILLIS)
    }

    companion object {
        /**
         * One minute.
         */
        const val IDLE_MILLIS = 60_000L
    }
}

/**
 * The measurement service's core: the event store and serializer, created on start, and the
 * destinations in backoff ([backoffUntil]: the time each url may be tried again).
 */
class MeasurementCore(@JvmField var runtime: MeasurementRuntime?) {
    @JvmField var eventStore: EventStore? = null
    @JvmField var protoSerializer: ProtoSerializer? = null
    @JvmField val backoffUntil = HashMap<String, Long>()
    /** The apps that the service knows, by app id. */
    @JvmField val clients = HashMap<String, ClientContext>()

    /**
     * Throws IllegalStateException with this message when runtime is null. Otherwise it returns
     * runtime.
     */
    fun verifyActive() = checkNotNull(runtime) { "Core is not active" }

    fun getScheduler() = runtime!!.scheduler

    fun ensureStarted() {
        // The store and serializer are created together, once. Later calls do nothing.
        if (eventStore == null) {
            eventStore = EventStore(runtime, this)
            protoSerializer = ProtoSerializer()
        }
    }

    /**
     * A url with no backoff entry counts as 0 and is available. appId plays no part. For example,
     * a backoff until 5000 is available from millis 5000 on.
     */
    fun isDestinationAvailable(appId: String, url: String) = getClock().millis() >= (backoffUntil[url] ?: 0L)

    fun getLogger() = runtime!!.logger

    /**
     * Wall-clock UTC millis, so backoffUntil values must be on this same clock.
     */
    fun getClock(): Clock = Clock.systemUTC()

    fun getConfig() = runtime!!.config

    fun getUtils() = runtime!!.utils

    /** Stores [event] as a raw event of [appId]. */
    fun logEvent(event: EventData, appId: String) {
        ensureStarted()
        // The timestamp goes in as given. params are stored as JSON text, the form
        // backfillDefaultParams reads.
        eventStore!!.getDatabase().insert("raw_events", null, android.content.ContentValues().apply {
            put("app_id", appId)
            put("name", event.name)
            put("origin", event.origin)
            put("timestamp", event.timestamp)
            put("data", ProtoSerializer.encode(event.params).toString().toByteArray())
        })
    }

    fun contextFor(appId: String) = clients[appId]

    /** Keeps [record] as a user property of its app. */
    fun setProperty(record: PropertyRecord, context: ClientContext) {
        ensureStarted()
        eventStore!!.getDatabase().insertWithOnConflict("user_attributes", null, android.content.ContentValues().apply {
            put("app_id", record.appId)
            put("name", record.name)
            // Stores the unwrapped value's toString. A later set for the same app and name
            // replaces this row.
            put("value", record.value.unwrap().toString())
        }, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun clearProperty(record: PropertyRecord, context: ClientContext) {
        ensureStarted()
        // Deleting a property that isn't stored does nothing.
        eventStore!!.getDatabase().delete("user_attributes", "app_id=? and name=?", arrayOf(record.appId, record.name))
    }

    companion object {
        @JvmStatic
        fun checkComponent(component: Any?) = ConsentManager.checkComponent(component)
    }
}

/** A setting: get(override) gives the override when there is one, else [value]. */
class Flag(@JvmField var value: Any) {
    /**
     * A null override gives value. Any non-null override wins, even false or zero.
     */
    fun get(override: Any?) = override ?: value
}

/** An app id as it may be logged. */
class LogKey(private val appId: String?) {
    /**
     * A null app id prints as "null".
     */
    override fun toString() = appId.toString()
}

/** Holds the service core. */
class CoreDelegate(@JvmField val core: MeasurementCore)

/** Holds the service core (a MeasurementCore) that logs its events. */
open class MeasurementHolder(@JvmField var core: Any? = null)

class MeasurementFrontend(@JvmField val runtime: Any?)

/** The service's side of an upload batch request: it is handed the batches. */
interface BatchReceiver : ConditionalCallback

/** Puts the trigger URIs the service answers in [reference] and wakes its waiters. */
class TriggerUriCallback(connector: MeasurementConnector, private val reference: AtomicReference<Any?>) : ResultCallback {
    /**
     * Sets the value and notifies under the reference's lock, like the other answers that callers
     * wait on.
     */
    override fun onResult(result: Any?) = synchronized(reference) {
        reference.set(result)
        (reference as Object).notifyAll()
    }
}

/** Puts the upload batches the service answers in [reference] and wakes its waiters. */
class UploadBatchCallback(connector: MeasurementConnector, private val reference: AtomicReference<Any?>) : BatchReceiver {
    override fun onBatches(batches: UploadBatchList) = synchronized(reference) {
        // Only the list goes into the reference, not the UploadBatchList that holds it.
        reference.set(batches.batches)
        (reference as Object).notifyAll()
    }
}
