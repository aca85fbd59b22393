/*
 * Runs TaskRunnable through its dispatch paths one test at a time. Built from an integer, a
 * payload and a target, it makes a different delivery for each integer used here: futures to
 * callbacks, text frames to a socket handler, snapshots to database listeners, work to schedulers.
 * Other constructors take objects directly, such as a consent request with a value or a write
 * callback with an error. Each test calls run() on the calling thread and checks what reached the
 * target, reading logs through ShadowLog and draining loopers with shadowOf where work is posted.
 */
package app.measurement

import android.content.Context
import android.os.*
import android.util.SparseArray
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.animation.PendingTask
import app.channel.handlers.DispatchHandler
import app.channel.handlers.StyleBuilder
import app.measure.*
import app.tasks2.QueryRegistration
import appset.AppSetIdInfo
import com.google.android.gms.internal.measurement.L_2
import com.google.android.gms.internal.measurement.y_2
import com.google.android.gms.internal.measurement.z_2
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import coroutines.PendingContinuation
import counting.TaskCounter
import database.*
import dberrors.DbError
import executors.SerialExecutor
import firebasedb.DatabaseContext
import firebasedb.Repository
import frames.FrameDispatcher
import handlers.OutcomeHandler
import init.InitParams
import listeners.ListenerScope
import measure.CoreDelegate
import measure.MeasurementCore
import measure.MeasurementRuntime
import model.WorkSpecRecord
import observers.StateObserver
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import outcome.Outcome
import query.QueuedEvent
import scheduling.DelayedScheduler
import sessions.SessionWorker
import trackers.StateTracker
import transport.Frame
import transport.FramedWriter
import view.QueryParams
import web.*
import work.WorkResult
import write.WriteCallback
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new manager on the main looper for each test method, since JUnit makes a new test instance
     * per method.
     */
    private val manager = ConsentManager(app, Looper.getMainLooper())
    /**
     * A getter, so each use reads the manager's current SharedPreferences.
     */
    private val prefs get() = manager.preferences.prefs()

    /**
     * Builds an integer-kind TaskRunnable and runs it synchronously on the test thread.
     */
    private fun run(kind: Int, payload: Any?, target: Any?) = TaskRunnable(kind, payload, target).run()

    @Test
    fun futureCallbackDelivery() {
        val told = ArrayList<Any?>()
        val callback = object : FutureCallback<Any?> {
            override fun onSuccess(result: Any?) { told.add(result) }
            override fun onFailure(error: Throwable) { told.add(error) }
        }
        val error = IOException()
        run(0, Futures.immediateFuture("ok"), callback)
        // A failed future hands the original IOException to onFailure, not an ExecutionException
        // wrapper.
        run(0, Futures.immediateFailedFuture<Any>(error), callback)
        assertEquals(listOf("ok", error), told)
        // toString joins the class name and the target with a comma.
        assertEquals("TaskRunnable,$callback", TaskRunnable(0, null, callback).toString())
    }

    @Test
    fun rethrowOnRunningThread() {
        val cause = IOException()
        // Kind 1 throws on the running thread, with the payload as message and the target as
        // cause.
        val thrown = assertThrows(RuntimeException::class.java) { run(1, "boom", cause) }
        assertEquals("boom" to cause, thrown.message to thrown.cause)
    }

    @Test
    fun websocketFrames() {
        val messages = ArrayList<String>()
        // The serial executor runs each job inline, so delivered messages are in the list as soon
        // as run returns.
        val worker = SessionWorker(SerialExecutor(Runnable::run)) { messages.add(it) }
        val socket = DispatchHandler(worker, FramedWriter(ByteArrayOutputStream()))
        // Of the six frames, only three messages reach the worker: the two pieces after "2" arrive
        // joined as one JSON text, while "hello" and "1234567" arrive alone; "2" and "-1" deliver
        // nothing themselves.
        listOf("2", "{\"a\":", "1}", "-1", "hello", "1234567").forEach { run(2, it, socket) }
        assertEquals(listOf("{\"a\":1}", "hello", "1234567"), messages)
        // A frame carrying an IOException closes the worker and logs one error under the WebSocket
        // tag.
        run(3, Frame(null, IOException()), socket)
        run(2, "late", socket)
        // The frame sent after the error is dropped, leaving three messages.
        assertTrue(worker.closed && messages.size == 3)
        assertEquals("WebSocket error.", ShadowLog.getLogsForTag("WebSocket").single().msg)
    }

    @Test
    fun pendingFrameTask() {
        var ran = false
        val dispatcher = FrameDispatcher().apply { pendingTask = PendingTask { ran = true } }
        // The pending task runs and the dispatcher's slot is cleared.
        run(4, dispatcher.pendingTask, dispatcher)
        assertTrue(ran && dispatcher.pendingTask == null)
    }

    @Test
    fun resumeCoroutine() {
        val results = ArrayList<Result<Any?>>()
        // Each call gets its own continuation, which records the Result it is resumed with.
        fun call() = PendingContinuation(Continuation(EmptyCoroutineContext) { results.add(it) }, Runnable {})
        val error = IOException()
        run(5, Futures.immediateFuture(5), call())
        run(5, Futures.immediateFailedFuture<Any>(error), call())
        run(5, Futures.immediateCancelledFuture<Any>(), call())
        // Success passes the value and failure the original cause; a cancelled future resumes with
        // a CancellationException.
        assertEquals(listOf(Result.success(5), Result.failure(error)), results.take(2))
        assertTrue(results[2].exceptionOrNull() is CancellationException)
    }

    @Test
    fun realtimeDatabaseCallbacks() {
        val told = ArrayList<Any?>()
        val scope = ListenerScope("a")
        // The listener records the error code, whether data came, and the snapshot value of each
        // event.
        val registration = QueryRegistration({ error, hasData, snapshot -> told.add(listOf(error?.code, hasData, snapshot?.value)) }, scope, mapOf("l" to 1))
        run(6, registration, Snapshot("v"))
        run(8, registration, DbError("denied", "no"))
        // The queued events are delivered one by one in list order.
        run(13, arrayListOf(QueuedEvent(registration, Snapshot(1)), QueuedEvent(registration, Snapshot(2))), DispatchHandler(DatabaseContext(null)))
        // Kind 6 delivers a snapshot, kind 8 an error with no data, and kind 13 both queued
        // snapshots.
        assertEquals(listOf(listOf(null, true, "v"), listOf("denied", false, null), listOf(null, true, 1), listOf(null, true, 2)), told)
        val repository = Repository().apply { listeners[QueryParams(mapOf("l" to 1))] = scope }
        // Kind 7 removes the listener kept under query params equal to the registration's,
        // emptying the repository's map.
        run(7, registration, repository)
        assertTrue(repository.listeners.isEmpty())
        val failed = tasks.PendingTask()
        val written = tasks.PendingTask()
        // A write callback with an error fails its task with the database's wording; with no error
        // the task succeeds.
        TaskRunnable(WriteCallback(failed), DbError("permission_denied", "Permission denied"), Reference("a")).run()
        TaskRunnable(WriteCallback(written), null, Reference("a")).run()
        assertEquals("Firebase Database error: Permission denied", failed.failure()!!.message)
        assertTrue(written.isSuccessful())
    }

    @Test
    fun outcomeDelivery() {
        val outcome = Outcome(1)
        var handled: Outcome? = null
        // Kind 10 hands the outcome to the handler as the same object.
        run(10, outcome, OutcomeHandler { handled = it })
        assertSame(outcome, handled)
    }

    @Test
    fun delayedWorkScheduling() {
        val scheduled = ArrayList<WorkSpecRecord>()
        val work = WorkSpecRecord("w1", 0)
        run(11, work, DelayedScheduler { scheduled.add(it) })
        assertEquals(listOf(work), scheduled)
        // One scheduling log line names the work id.
        assertEquals("Scheduling work w1", ShadowLog.getLogsForTag(DelayedScheduler.TAG).single().msg)
    }

    @Test
    fun appSetIdGetOrCreate() {
        val store = StyleBuilder(app as Context)
        // Each lookup runs kind 12 against a new pending task and reads the id from its result.
        fun lookup() = (tasks.PendingTask().also { run(12, store, it) }.result() as AppSetIdInfo).id
        val made = lookup()
        // The first lookup makes a 36-character id, and the next lookup returns the same one.
        assertEquals(36, made.length)
        assertEquals(made, lookup())
        // Moving the last-used time back 391 days (391 × 86_400_000 ms) makes the next lookup
        // create a different id; commit writes before that lookup runs.
        StyleBuilder.appSetPrefs(app).edit().putLong("app_set_id_last_used_time", System.currentTimeMillis() - 391 * 86_400_000L).commit()
        assertNotEquals(made, lookup())
    }

    @Test
    fun constraintStateFanOut() {
        val told = ArrayList<Any?>()
        val observers = arrayListOf(StateObserver { told.add(it) }, StateObserver { told.add("second $it") })
        // Kind 14 passes the tracker's value to every observer in list order.
        run(14, observers, StateTracker("met"))
        assertEquals(listOf("met", "second met"), told)
        // Each observer also keeps the value it was given.
        assertEquals("met", observers[1].currentValue)
    }

    @Test
    fun chainedFutureCompletion() {
        val done = ChainedFuture("source").also { run(15, Futures.immediateFuture("v"), it) }
        val failed = ChainedFuture("source").also { run(15, Futures.immediateFailedFuture<Any>(IOException("x")), it) }
        val cancelled = ChainedFuture("source").also { run(15, Futures.immediateCancelledFuture<Any>(), it) }
        assertEquals("v", done.get())
        assertEquals("x", assertThrows(ExecutionException::class.java) { failed.get() }.cause!!.message)
        // All three ways of finishing clear the chained future's source reference.
        assertTrue(cancelled.isCancelled && listOf(done, failed, cancelled).all { it.source == null })
    }

    @Test
    fun webBridgeRequest() {
        val reference = AtomicReference<Any?>()
        val bridge = WebBridge()
        run(16, WebSession(reference), bridge)
        val (callback, code) = bridge.sent.single()
        // The bridge sends one request carrying the session's reference with 24, paired with a
        // code of 7.
        assertEquals(listOf(reference, 24, 7), listOf(callback.reference, callback.kind, code.code))
    }

    @Test
    fun webViewScript() {
        val view = BridgeWebView(app)
        run(17, view, "a()")
        // Kind 17 evaluates the script on the view, which the shadow records, and marks evaluation
        // as supported.
        assertEquals("a()", shadowOf(view).lastEvaluatedJavascript)
        assertEquals(true, JsSupport.evaluateSupported)
    }

    @Test
    fun countedRun() {
        val counter = TaskCounter(1)
        // The runnable's exception reaches the caller, and the counter still reads 0 afterwards.
        assertThrows(IllegalStateException::class.java) { run(18, counter, Runnable { throw IllegalStateException() }) }
        assertEquals(0, counter.running.get())
    }

    @Test
    fun constraintTrackingResult() {
        val unmet = ConstraintTrackingWorker().apply { Z = true }
        val met = ConstraintTrackingWorker()
        // With Z set, y0 ends holding a WorkResult rather than the future's value.
        run(19, Futures.immediateFuture("done"), unmet)
        run(19, Futures.immediateFuture("done"), met)
        assertTrue(unmet.y0.get() is WorkResult)
        assertEquals("done", met.y0.get())
    }

    @Test
    fun delayedMeasurementTask() {
        // The host runs on a worker thread's looper, separate from the main looper.
        val worker = HandlerThread("worker").apply { start() }
        val host = ConsentManager(app, worker.looper)
        var fired = 0
        val task = object : DelayedRunnable(host) {
            override fun fire() { fired++ }
        }
        // The 1000 ms delay is covered by advancing the main looper one second; the worker looper
        // is then drained, and the task's runnable runs on a thread of its own, joined so its
        // effects are visible here.
        task.schedule(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(worker.looper).idle()
        thread { TaskRunnable(task, host).run() }.join()
        // Together these steps fire the task exactly once and reset scheduledAt to 0.
        assertEquals(0L to 1, task.scheduledAt to fired)
        // Quits the worker thread so it does not outlive the test.
        worker.quit()
    }

    @Test
    fun installReferrer() {
        var asked: String? = null
        // Binder stub that accepts only parcels carrying the referrer service's interface token,
        // and lets each test decide the reply.
        fun binder(answer: (Parcel, Parcel) -> Unit) = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                answer(data, reply!!)
                return true
            }
        }
        val connection = ReferrerConnection(ReferrerHelper(manager), "com.app")
        // Runs the connection with the given binder and returns the message of the
        // IllegalStateException the run must end in.
        fun ask(binder: Binder) = assertThrows(IllegalStateException::class.java) { TaskRunnable(connection, z_2(binder), connection).run() }.message
        // Records the package name the client put in its request bundle, then answers with no
        // exception and an empty bundle.
        assertEquals("Unexpected call on client side", ask(binder { data, reply ->
            asked = (y_2.a(data, Bundle.CREATOR) as Bundle).getString("package_name")
            reply.writeNoException()
            y_2.b(reply, Bundle())
        }))
        // The request carried the package name the connection was built with.
        assertEquals("com.app", asked)
        ask(binder { _, _ -> throw RemoteException("gone") })
        // A RemoteException from the binder is logged under FA with its message.
        assertEquals("Exception occurred while retrieving the Install Referrer: gone", ShadowLog.getLogsForTag("FA").last().msg)
    }

    @Test
    fun measurementStartUp() {
        val start = TaskRunnable(InitParams(null, 42L), manager)
        start.run()
        // Start-up marks the app as opened, initializes the manager and raises the startup flag.
        assertTrue(prefs.getBoolean("has_been_opened", false) && manager.initialized && manager.preferences.startupFlag.get())
        assertEquals(listOf(app.packageName, "manual_install"), manager.appIdentity.let { listOf(it.packageName, it.installerPackageName) })
        // Every expected component reported in.
        assertEquals(manager.expectedComponentCount, manager.initializedComponentCount.get())
        // The same start task cannot run twice on one manager.
        assertEquals("Can't initialize twice", assertThrows(IllegalStateException::class.java) { start.run() }.message)
        // With upload possible, a changed app id clears the preferences but the enable setting.
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE")
        val changed = ConsentManager(app, Looper.getMainLooper()).apply { customAppId = "1:new" }
        changed.preferences.prefs().edit().clear().putString("gmp_app_id", "1:old").putBoolean("measurement_enabled", false).putString("app_instance_id", "i").commit()
        TaskRunnable(InitParams(null, 42L), changed).run()
        // The new id is stored, the false enable setting survives, and the app instance id is
        // gone.
        assertEquals(listOf("1:new", false, null), changed.preferences.prefs().let { listOf(it.getString("gmp_app_id", null), it.getBoolean("measurement_enabled", true), it.getString("app_instance_id", null)) })
        // Setting the global flag to 0 makes start-up fail with IllegalArgumentException; the
        // finally restores the flag so it cannot leak into later tests, even if the assertion
        // fails.
        Flags.monitorInterval.value = 0L
        try {
            assertThrows(IllegalArgumentException::class.java) { TaskRunnable(InitParams(null, 0L), ConsentManager(app, Looper.getMainLooper())).run() }
        } finally {
            Flags.monitorInterval.value = 86_400_000L
        }
    }

    @Test
    fun userPropertySetOrClear() {
        val core = MeasurementCore(MeasurementRuntime(app, Looper.getMainLooper())).apply { clients["app"] = ClientContext() }
        // Each set wraps a property record for the given app id and runs it against the core.
        fun set(value: Any?, appId: String) = TaskRunnable(CoreDelegate(core), PropertyRecord("p", PropertyRecord.Value(value), appId)).run()
        // Counts stored rows whose value is x, giving -1 if the query returns no row.
        fun stored() = core.eventStore!!.queryLong("select count(*) from user_attributes where value='x'", arrayOf(), -1)
        set("x", "app")
        set("x", "unknown")
        // Only the app with a client context stores the property; the unknown app id adds nothing.
        assertEquals(1L, stored())
        set(null, "app")
        // A null value clears the stored row.
        assertEquals(0L, stored())
    }

    @Test
    fun sessionIdQuery() {
        val sent = ArrayList<Any?>()
        val receiver = object : L_2 {
            // Records the r entry of each bundle; a null bundle and a missing key both record
            // null.
            override fun Z(bundle: Bundle?) { sent.add(bundle?.get("r")) }
        }
        manager.preferences.sessionId.set(123)
        manager.preferences.lastActivityTime.set(System.currentTimeMillis())
        // With session id 123 and activity just now, the first query reports 123.
        TaskRunnable(manager.consentRequest, receiver).run()
        // Denying analytics storage makes the next query report null.
        manager.consentRequest.applyConsent(ConsentSettings(mapOf(ConsentType.ANALYTICS_STORAGE to ConsentStatus.DENIED), 10), true)
        TaskRunnable(manager.consentRequest, receiver).run()
        assertEquals(listOf(123L, null), sent)
    }

    @Test
    fun measurementEnable() {
        TaskRunnable(manager.consentRequest, false).run()
        // Passing false stores measurement_enabled as false, and the state then reads 3.
        assertFalse(prefs.getBoolean("measurement_enabled", true))
        assertEquals(3, manager.measurementState())
    }

    @Test
    fun dmaConsentUpdate() {
        val told = ArrayList<Any?>()
        // A proxy service records the DMA setting string of each setConsent call.
        manager.serviceClient.onServiceConnected(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMeasurementService::class.java)) { _, method, args ->
            if (method.name == "setConsent") told.add((args[1] as Bundle).getString("dma_consent_settings"))
            null
        } as IMeasurementService)
        TaskRunnable(manager.consentRequest, DmaConsent(true, 30, null, null)).run()
        TaskRunnable(manager.consentRequest, DmaConsent(false, 40, null, null)).run()
        // Only the first update, the one with true, is stored and sent; the one with false changes
        // neither.
        assertEquals("30:--1", prefs.getString("dma_consent_settings", null))
        assertEquals(listOf("30:--1"), told)
    }

    @Test
    fun eventInterceptorOnce() {
        val service = AppMeasurementDynamiteService(MeasurementRuntime(app, Looper.getMainLooper()))
        val first = EventInterceptor { _, _, _ -> }
        TaskRunnable(service, first).run()
        // Setting the same interceptor again is accepted; a different one is refused.
        TaskRunnable(service, first).run()
        assertEquals("EventInterceptor already set.", assertThrows(IllegalStateException::class.java) { TaskRunnable(service, EventInterceptor { _, _, _ -> }).run() }.message)
        // The first interceptor stays in place.
        assertSame(first, service.X.consentRequest.eventInterceptor)
    }

    @Test
    fun triggerIntake() {
        // Trigger 1 already has timestamp 100.
        manager.preferences.setTriggerTimestamps(SparseArray<Long>().apply { put(1, 100L) })
        run(28, manager.consentRequest, listOf(TriggerRecord(1, 90), TriggerRecord(1, 150), TriggerRecord(2, 5)))
        assertEquals(listOf(150L, 5L), manager.preferences.triggerTimestamps().let { listOf(it[1], it[2]) })
        // The stored timestamps end as 150 for trigger 1 and 5 for trigger 2, and two of the three
        // records become trigger uris.
        assertEquals(2, (manager.serviceClient.triggerUris as List<*>).size)
    }

    @Test
    fun appIdChange() {
        // Starts from an identity built with zero times and no app id.
        manager.appIdentity = AppIdentity(manager, 0L, 0L)
        // Run with kind 99, the first id leaves googleAppId null, and only the second call sets
        // it.
        run(99, manager.consentRequest, "1:a")
        assertNull(manager.appIdentity.googleAppId)
        run(99, manager.consentRequest, "1:b")
        assertEquals("1:b", manager.appIdentity.googleAppId)
    }
}
