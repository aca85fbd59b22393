package app.measure

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.preference.PreferenceManager
import android.util.SparseArray
import app.dispatch.StringPreference
import app.measurement.TaskRunnable
import com.google.android.gms.internal.measurement.L_2
import com.google.android.gms.internal.measurement.z_2
import component.ConsentHolder
import measure.Flag
import measure.MeasurementConnector
import monitor.HealthMonitor
import org.json.JSONObject
import prefs.BooleanPreference
import prefs.ListPreference
import prefs.LongPreference
import timing.SessionTimer
import java.util.concurrent.atomic.AtomicLong

/** Runs the measurement's work on one looper's thread. */
class Scheduler(looper: Looper) {
    @JvmField val handler = Handler(looper)

    fun post(task: Runnable) {
        handler.post(task)
    }

    /**
     * Throws IllegalStateException unless called on the handler's own looper thread.
     */
    fun checkOnWorker() = check(Looper.myLooper() == handler.looper) { "Call expected from worker thread" }
}

/** What delayed measurement work runs through. */
interface SchedulerHost {
    fun checkThread()

    fun scheduler(): Scheduler
}

/**
 * Flag defaults; 86_400_000 is one day and 3_600_000 one hour in milliseconds, 60_000 one minute.
 */
object Flags {
    @JvmField val uploadBatchLimit = Flag(100)
    @JvmField val uploadMaxRetries = Flag(10)
    @JvmField val uploadRetryBaseMillis = Flag(60_000L)
    @JvmField val uploadRetryMaxMillis = Flag(3_600_000L)
    @JvmField val clearEmptyDefaultParams = Flag(true)
    @JvmField val monitorInterval = Flag(86_400_000L)
    @JvmField val triggerUriFlag = Flag(false)
    @JvmField val jobDelay = Flag(10_000L)
    @JvmField val triggerDelaySeconds = Flag(30)
}

/** The measurement's helpers: the random id seed, name checks, permissions, answers to the client. */
class MeasurementUtils(runtime: ConsentManager) : ConsentHolder(runtime) {
    @JvmField val randomSeed = AtomicLong()
    private val manager get() = owner as ConsentManager

    override fun performInit() = false

    fun checkOnWorker() = manager.scheduler.checkOnWorker()

    /** A letter, then letters, digits and underscores, 40 at most; an invalid name is logged. */
    fun isValidName(kind: String, name: String?): Boolean {
        // Example: "my_event" passes; "1st", "", null and a 41-character name all fail.
        val valid = name != null && name.length in 1..40 && name[0].isLetter() && name.all { it.isLetterOrDigit() || it == '_' }
        if (!valid) manager.logger.error.log(kind, name, "Invalid name. kind, name")
        return valid
    }

    /** Fast debug logging is on for the package that [debugApp] names. */
    fun isFastDebugEnabled(packageName: String?, debugApp: Any?) = packageName != null && packageName == debugApp

    /** 1 where the system takes trigger URIs (API 30 on), else 0. */
    fun triggerSupport() = if (Build.VERSION.SDK_INT >= 30) 1L else 0L

    fun hasPermission(permission: String) =
        manager.context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /**
     * The client reads the value under key "r", as with sendBytes.
     */
    fun sendLong(receiver: L_2, value: Long) = send(receiver, Bundle().apply { putLong("r", value) })

    /** Hands [bytes] to the client's [receiver] under "r". */
    fun sendBytes(receiver: L_2, bytes: ByteArray?) = send(receiver, Bundle().apply { putByteArray("r", bytes) })

    /**
     * A RemoteException is logged, not thrown, so a client that has gone away doesn't fail the
     * caller.
     */
    fun send(receiver: L_2, bundle: Bundle) {
        try {
            receiver.Z(bundle)
        } catch (error: android.os.RemoteException) {
            manager.logger.error.log(error, "Error returning bundle to client")
        }
    }

    /** An event named [name], or null without a name. [flag] is false wherever this is called and changes nothing. */
    fun createEvent(name: String?, params: Bundle?, origin: String, time: Long, flag: Boolean): EventData? =
        if (name.isNullOrEmpty()) null else EventData(name, Bundle(params ?: Bundle()), origin, time)

    companion object {
        // A receiver that is disabled, or not declared at all, reads as false.
        @JvmStatic
        fun isReceiverEnabled(context: Context) =
            isEnabled { context.packageManager.getReceiverInfo(ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"), 0).enabled }

        @JvmStatic
        fun isServiceEnabled(context: Context) =
            isEnabled { context.packageManager.getServiceInfo(ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"), 0).enabled }

        // Only NameNotFoundException is caught; a component missing from the manifest counts as
        // disabled.
        private fun isEnabled(lookup: () -> Boolean) = try { lookup() } catch (e: PackageManager.NameNotFoundException) { false }
    }
}

/** The measurement's settings from the app's manifest meta-data. */
class MeasurementConfig(owner: ConsentManager) : base.Component(owner) {
    /** The package that fast debug logging is on for. */
    @JvmField var fastDebugValue: Any? = null
    private val context get() = (owner as ConsentManager).context

    /**
     * Null when the package isn't found or has no meta-data; read afresh on every call.
     */
    fun metadata(): Bundle? = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /** The client's version. */
    fun version() = 133005L

    /**
     * appId is ignored; the flag's value must be a Boolean, or the cast throws.
     */
    fun isEnabled(appId: String?, flag: Flag) = flag.get(null) as Boolean

    /** A manifest consent default: granted, denied, or not set. [newer] changes nothing. */
    fun defaultConsent(key: String, newer: Boolean) = when (metadataBoolean(key)) {
        // A key missing from the meta-data, or no meta-data at all, gives UNINITIALIZED.
        true -> ConsentStatus.GRANTED
        false -> ConsentStatus.DENIED
        null -> ConsentStatus.UNINITIALIZED
    }

    /**
     * Null when the key is absent, so an explicit false can be told apart from not set.
     */
    fun metadataBoolean(key: String): Boolean? = metadata()?.takeIf { it.containsKey(key) }?.getBoolean(key)

    /** Only Play services' own process is the service side. */
    fun isServiceSide() = context.packageName == "com.google.android.gms"

    /**
     * True when the key exists at all, whatever its value.
     */
    fun hasDeferredCollectionSetting() = metadata()?.containsKey("firebase_analytics_collection_enabled") == true
}

/** The measurement's preferences ("com.google.android.gms.measurement.prefs"). */
class MeasurementPreferences(owner: ConsentManager) : Initializer(owner) {
    /**
     * While null, prefs() opens the file by name on each call; the result is not kept here.
     */
    @JvmField var sharedPreferences: SharedPreferences? = null
    @JvmField var hasBeenOpened = false
    @JvmField var healthMonitor: HealthMonitor? = null
    @JvmField val firstOpenTime = LongPreference(this, "first_open_time", 0L)
    @JvmField val sessionId = LongPreference(this, "session_id", 0L)
    /**
     * Stored under "last_pause_time"; isSessionExpired measures from this time.
     */
    @JvmField val lastActivityTime = LongPreference(this, "last_pause_time", 0L)
    @JvmField val cachedConsent = StringPreference(this, "cached_consent")
    @JvmField val appInstanceId = StringPreference(this, "app_instance_id")
    @JvmField val featureRollouts = StringPreference(this, "feature_rollouts")
    @JvmField val triggerUriStore = ListPreference(this, "trigger_uris")
    /** Raised once start-up has run, and when a session expires: the next resume starts a new session. */
    @JvmField val startupFlag = BooleanPreference(this, "start_new_session")
    /** The first-open referrer that a new session reports. */
    @JvmField val ffr = StringPreference(this, "ffr")
    private val manager get() = owner as ConsentManager

    override fun performInit() = false

    fun checkOnWorker() = manager.scheduler.checkOnWorker()

    fun prefs(): SharedPreferences =
        sharedPreferences ?: manager.context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE)

    /** The app's default preferences, where the TCF keys are. */
    fun defaultPrefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(manager.context)

    /**
     * With nothing stored, every type is unset and the source is 100, the lowest precedence.
     */
    fun consentSettings() = ConsentSettings.parse(prefs().getString("consent_settings", null), prefs().getInt("consent_source", 100))

    fun setDeferredCollection(deferred: Boolean) = prefs().edit().putBoolean("deferred_analytics_collection", deferred).apply()

    /** A session ends 30 minutes after the app's last activity. */
    fun isSessionExpired(now: Long) = now - lastActivityTime.get() > 1_800_000L

    /** The time of the newest trigger handled, by trigger id. */
    fun triggerTimestamps() = SparseArray<Long>().apply {
        // Stored as a JSON object of id strings to times; with nothing stored it reads as "{}".
        val stored = JSONObject(prefs().getString("trigger_timestamps", "{}")!!)
        // Keys go back to ints; setTriggerTimestamps writes them with toString, so they
        // round-trip.
        stored.keys().forEach { put(it.toInt(), stored.getLong(it)) }
    }

    /**
     * Rewrites the whole entry; ids left out of timestamps are dropped from storage.
     */
    fun setTriggerTimestamps(timestamps: SparseArray<Long>) {
        val stored = JSONObject()
        for (i in 0 until timestamps.size()) stored.put(timestamps.keyAt(i).toString(), timestamps.valueAt(i))
        prefs().edit().putString("trigger_timestamps", stored.toString()).apply()
    }
}

/** The app as the measurement reports it; start-up fills it in. */
class AppIdentity(owner: ConsentManager, @JvmField val sdkVersion: Long?, @JvmField val dynamiteVersion: Long?) : Initializer(owner) {
    @JvmField var packageName: String? = null
    @JvmField var installerPackageName: String? = null
    @JvmField var versionName: String? = null
    @JvmField var versionCode = 0
    @JvmField var appName: String? = null
    @JvmField var buildTime = 0L
    @JvmField var googleAppId: String? = null
    @JvmField var currentId: String? = null
    @JvmField var safelistedEvents: List<*>? = null
    @JvmField var instantApp = 0

    /** Start-up initializes it itself. */
    override fun performInit() = true

    fun appPackage() = packageName

    fun getGoogleAppId() = googleAppId

    /** The google app id, resolved again for the current app id. */
    fun refresh() {
        // With no custom id and no google_app_id resource, the id becomes an empty string rather
        // than null.
        googleAppId = AppIdResolver.resolve((owner as ConsentManager).context, currentId) ?: ""
    }
}

object AppIdResolver {
    /** [customAppId] when given, else the app's google_app_id string resource, else null. */
    @JvmStatic
    fun resolve(context: Context, customAppId: String?): String? {
        // A non-empty custom id always wins; an empty one counts as not given.
        if (!customAppId.isNullOrEmpty()) return customAppId
        val id = context.resources.getIdentifier("google_app_id", "string", context.packageName)
        // getIdentifier returns 0 when the app has no such resource.
        return if (id == 0) null else context.getString(id)
    }
}

/** The component that logs the app's events. */
class EventComponent(owner: ConsentManager) : Initializer(owner) {
    override fun performInit() = false
}

/** The measurement's local store of events not yet handed to the service. */
class LocalStore(owner: ConsentManager) : Initializer(owner) {
    override fun performInit() = false

    /**
     * Deletes the whole local database file; returns false when there was none.
     */
    fun resetData() = (owner as ConsentManager).context.deleteDatabase("google_app_measurement_local.db")
}

/** The measurement's job on the system's JobScheduler. */
class JobComponent(owner: ConsentManager) : Initializer(owner) {
    @JvmField var jobScheduler: JobScheduler? = null
    private val context get() = (owner as ConsentManager).context

    /** Start-up initializes it itself. */
    override fun performInit() = true

    /** 2 when the job scheduler takes the measurement's job, else 1. */
    fun state() = if (jobScheduler != null) 2 else 1

    /**
     * Needs jobScheduler set, as state() == 2 shows, or the !! throws.
     */
    fun schedule(delayMillis: Long) {
        val service = ComponentName(context, "com.google.android.gms.measurement.AppMeasurementJobService")
        // The job id is a hash of "measurement-client" and the package, so scheduling again
        // replaces this app's job rather than adding one.
        jobScheduler!!.schedule(JobInfo.Builder(("measurement-client" + context.packageName).hashCode(), service).setMinimumLatency(delayMillis).build())
    }
}

/** The session timer's timeout: once it fires, the timer counts again from then. */
class TimeoutTask(private val timer: SessionTimer, owner: ConsentManager) : DelayedRunnable(owner) {
    override fun fire() = timer.reset()
}

/** A component whose work runs on the worker thread; initialize marks it initialized unless [isReady] says it already is. */
abstract class WorkerComponent(owner: ConsentManager) : Initializer(owner) {
    abstract fun isReady(): Boolean

    override fun performInit() = isReady()

    /** The worker thread is there. */
    fun checkThread() = (owner as ConsentManager).checkThread()
}

/** Work run once, [schedule]d some time ahead on the main thread; [scheduledAt] is 0 when none is pending. */
abstract class DelayedRunnable(host: SchedulerHost) {
    @JvmField var scheduledAt = 0L
    private val runnable = TaskRunnable(this, host)

    abstract fun fire()

    /**
     * Records when the delay starts, not when it fires; scheduling again posts a second run
     * without cancelling the first.
     */
    fun schedule(delayMillis: Long) {
        scheduledAt = System.currentTimeMillis()
        // Always posts to the main looper, whatever the host's scheduler is.
        mainHandler.postDelayed(runnable, delayMillis)
    }

    private companion object {
        /**
         * Made on first schedule, so no Handler exists before it is needed.
         */
        val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}

/** Kind 2 brings the TCF data up to date; kind 0 hands the pending triggers to the service. */
class DelayedTask(private val request: ConsentRequest, owner: ConsentManager, private val kind: Int) : DelayedRunnable(owner) {
    /**
     * Any kind other than 2 processes triggers, not only kind 0.
     */
    override fun fire() = if (kind == 2) request.updateTcf() else request.processTriggers()
}

/**
 * id keys the stored trigger timestamps; timestamp is compared so the newest is kept.
 */
class TriggerRecord(@JvmField val id: Int, @JvmField val timestamp: Long)

/** A user property of an app: its [name], [value] and [appId]. */
class PropertyRecord(@JvmField val name: String, @JvmField val value: Value, @JvmField val appId: String?) {
    class Value(private val value: Any?) {
        fun unwrap() = value
    }
}

/** Tells the service the app's stored consent, for the app's current context (kind 1, the one built). */
class ClientTask(private val client: MeasurementConnector, private val kind: Int) : Runnable {
    /**
     * kind is not read; the current client context is always used.
     */
    override fun run() = ContextTask(client, client.getClientContext(false)).run()
}

/** Tells the service [context]'s stored consent. */
class ContextTask(private val client: MeasurementConnector, private val context: ClientContext) : Runnable {
    override fun run() {
        // Reads the stored values when it runs, so a consent stored after posting is still sent.
        val prefs = (client.runtime as ConsentManager).preferences.prefs()
        val consent = Bundle()
        consent.putString("consent_settings", prefs.getString("consent_settings", null))
        // A key never stored is put in the bundle as null.
        consent.putString("dma_consent_settings", prefs.getString("dma_consent_settings", null))
        // With no service connected, nothing is sent and no error is raised.
        client.service?.setConsent(context, consent)
    }
}

/** The measurement's link to the install referrer service. */
class ReferrerHelper(@JvmField val manager: ConsentManager)

/** A connection to the install referrer service for [packageName]: once bound, the referrer is asked for on the worker thread. */
class ReferrerConnection(@JvmField val client: ReferrerHelper, @JvmField val packageName: String) : ServiceConnection {
    /**
     * The binder call runs on the worker thread, not the main thread this callback arrives on.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder) = client.manager.scheduler.post(TaskRunnable(this, z_2(binder), this))

    /**
     * Disconnection is ignored.
     */
    override fun onServiceDisconnected(name: ComponentName?) {}
}
