package measure

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import app.measure.ClientContext
import app.measure.ConditionalCallback
import app.measure.ConsentManager
import app.measure.EventData
import app.measure.IMeasurementService
import app.measure.ResultCallback
import app.measure.ServiceLogger
import com.google.android.gms.internal.measurement.L_2
import component.ConsentHolder
import java.time.Clock
import java.util.concurrent.atomic.AtomicReference

/** Runs the measurement work on one looper's thread. */
class WorkerScheduler(looper: Looper) {
    @JvmField val handler = Handler(looper)

    fun post(task: Runnable) {
        handler.post(task)
    }

    fun checkOnWorkerThread() = check(Looper.myLooper() == handler.looper) { "Call expected from worker thread" }
}

/** The app's measurement: its context, log, helpers, worker thread and service connection. */
class MeasurementRuntime(@JvmField val context: Context, looper: Looper) {
    @JvmField val logger = ServiceLogger("FA")
    @JvmField val scheduler = WorkerScheduler(looper)
    @JvmField val utils = MeasurementUtils(this)
    private val connector = MeasurementConnector(this)

    fun getConnector() = connector

    companion object {
        @JvmStatic
        fun requireComponent(component: Any?) = ConsentManager.checkLogger(component)

        @JvmStatic
        fun requireInitialized(component: Any?) = ConsentManager.checkLogger(component)
    }
}

/**
 * The connection to the measurement service. Tasks wait until a service is connected; the
 * connection drops once it has been idle for IDLE_MILLIS.
 */
class MeasurementConnector(@JvmField val runtime: Any) {
    @JvmField var service: IMeasurementService? = null
    private val waiting = ArrayList<Runnable>()
    private val disconnect = Runnable { service = null }
    private val scheduler get() = (runtime as MeasurementRuntime).scheduler

    fun checkOnWorkerThread() = scheduler.checkOnWorkerThread()

    fun checkInitialized() = MeasurementRuntime.requireInitialized(runtime)

    fun runWithService(task: Runnable) {
        if (service != null) task.run() else waiting.add(task)
    }

    fun onServiceConnected(connected: IMeasurementService) {
        service = connected
        resetIdleTimer()
        waiting.forEach(Runnable::run)
        waiting.clear()
    }

    fun getClientContext(refresh: Boolean) = ClientContext()

    fun resetIdleTimer() {
        scheduler.handler.removeCallbacks(disconnect)
        scheduler.handler.postDelayed(disconnect, IDLE_MILLIS)
    }

    companion object {
        const val IDLE_MILLIS = 60_000L
    }
}

class MeasurementUtils(runtime: MeasurementRuntime) : ConsentHolder(runtime) {
    /** Hands [bytes] to the client's [receiver] under "r". */
    fun sendBytes(receiver: L_2, bytes: ByteArray?) = send(receiver, Bundle().apply { putByteArray("r", bytes) })

    fun send(receiver: L_2, bundle: Bundle) {
        try {
            receiver.Z(bundle)
        } catch (error: RemoteException) {
            (runtime as MeasurementRuntime).logger.error.log(error, "Error returning bundle to client")
        }
    }

    /** An event named [name], or null without a name. [flag] is false wherever this is called and changes nothing. */
    fun createEvent(name: String?, params: Bundle?, origin: String, time: Long, flag: Boolean): EventData? =
        if (name.isNullOrEmpty()) null else EventData(name, Bundle(params ?: Bundle()), origin, time)
}

/**
 * The measurement service's core: the event store and serializer, created on start, and the
 * destinations in backoff ([backoffUntil]: the time each url may be tried again).
 */
class MeasurementCore(@JvmField var runtime: MeasurementRuntime?) {
    @JvmField var eventStore: EventStore? = null
    @JvmField var protoSerializer: ProtoSerializer? = null
    @JvmField val backoffUntil = HashMap<String, Long>()
    private val config = Config()

    fun verifyActive() = checkNotNull(runtime) { "Core is not active" }

    fun getScheduler() = runtime!!.scheduler

    fun ensureStarted() {
        if (eventStore == null) {
            eventStore = EventStore(runtime, this)
            protoSerializer = ProtoSerializer()
        }
    }

    fun isDestinationAvailable(appId: String, url: String) = getClock().millis() >= (backoffUntil[url] ?: 0L)

    fun getLogger() = runtime!!.logger

    fun getClock(): Clock = Clock.systemUTC()

    fun getConfig() = config

    fun getUtils() = runtime!!.utils

    /** Stores [event] as a raw event of [appId]. */
    fun logEvent(event: EventData, appId: String) {
        ensureStarted()
        eventStore!!.getDatabase().insert("raw_events", null, android.content.ContentValues().apply {
            put("app_id", appId)
            put("name", event.name)
            put("origin", event.origin)
            put("timestamp", event.timestamp)
            put("data", ProtoSerializer.encode(event.params).toString().toByteArray())
        })
    }

    companion object {
        @JvmStatic
        fun checkComponent(component: Any?) = ConsentManager.checkLogger(component)
    }
}

class Config {
    fun isEnabled(appId: String?, flag: Flag) = flag.get(null) as Boolean
}

/** A setting: get(override) gives the override when there is one, else [value]. */
class Flag(@JvmField var value: Any) {
    fun get(override: Any?) = override ?: value
}

object Flags {
    @JvmField val uploadBatchLimit = Flag(100)
    @JvmField val uploadMaxRetries = Flag(10)
    @JvmField val uploadRetryBaseMillis = Flag(60_000L)
    @JvmField val uploadRetryMaxMillis = Flag(3_600_000L)
    @JvmField val clearEmptyDefaultParams = Flag(true)
}

/** An app id as it may be logged. */
class LogKey(private val appId: String?) {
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
    override fun onResult(result: Any?) = synchronized(reference) {
        reference.set(result)
        (reference as Object).notifyAll()
    }
}

/** Puts the upload batches the service answers in [reference] and wakes its waiters. */
class UploadBatchCallback(connector: MeasurementConnector, private val reference: AtomicReference<Any?>) : BatchReceiver {
    override fun onBatches(batches: UploadBatchList) = synchronized(reference) {
        reference.set(batches.batches)
        (reference as Object).notifyAll()
    }
}
