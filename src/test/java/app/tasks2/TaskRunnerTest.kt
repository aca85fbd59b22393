/*
 * Tests TaskRunner, which chooses its behaviour from a kind passed after four values, or from its
 * argument types in the four-argument constructors. Each test instance builds a Robolectric app, a
 * MeasurementRuntime on the main looper and a started MeasurementCore with an event store, which
 * several tests query through SQL. The shared seen list collects values from the receiver and from
 * other test callbacks. service wraps a lambda in a dynamic IMeasurementService proxy, and connect
 * hands that proxy to the runtime's connector as a bound service, so dispatches made after connect
 * reach the lambda.
 */
package app.tasks2

import adload.RewardedCallback
import ads.AdCallbackWrapper
import ads.AdConfig
import admanager.AdConfigWrapper
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteDatabase
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.*
import androidx.work.impl.WorkDatabase_Impl
import app.bridge2.ChannelHandlerTest.Answers
import app.camera.CameraCompat
import app.measure.*
import async.ResultCallback
import cache.*
import callbacks.*
import com.google.android.gms.internal.ads.*
import com.google.android.gms.internal.measurement.L_2
import com.google.android.gms.internal.measurement.l1
import com.google.android.gms.internal.measurement.n1_2
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import connection.ConnectionState
import connection.RequestQueue
import data.SyncResult
import dispatch.DatabaseQuery
import executor.SerialExecutor
import futures.FutureSetter
import measure.*
import node.ValueNode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.SyncDatabase
import popup.*
import request.AdRequestData
import rpc.*
import signals.GenerationCallback
import sqflite.*
import transport.*
import utils.WorkerRunner
import view.*
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.*
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * The runtime is tied to the main looper, which the tests drive through the looper shadow.
     */
    private val runtime = MeasurementRuntime(app, Looper.getMainLooper())
    /**
     * ensureStarted runs in the initializer, so every test begins with a started core and the
     * eventStore that the tests reach with !!.
     */
    private val core = MeasurementCore(runtime).apply { ensureStarted() }
    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test.
     */
    private val seen = ArrayList<Any?>()
    private val receiver = object : L_2 {
        // Records the bundle's "r" value. A null bundle throws here.
        override fun Z(bundle: Bundle?) {
            seen.add(bundle!!.get("r"))
        }
    }

    /**
     * The kind goes fifth to the constructor after the four values, and the final flag is always
     * true.
     */
    private fun run(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) = TaskRunner(first, second, third, fourth, kind, true).run()

    /**
     * Every IMeasurementService call is routed to answer by method name. Null reflection args
     * become an empty array, so answer always receives an array it can index.
     */
    private fun service(answer: (String, Array<Any?>) -> Any?) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMeasurementService::class.java)) { _, method, args ->
        answer(method.name, args ?: arrayOf())
    } as IMeasurementService

    /**
     * Simulates a bound service by passing the proxy to onServiceConnected, and returns the
     * connector so that tests can target it directly.
     */
    private fun connect(answer: (String, Array<Any?>) -> Any?) = runtime.getConnector().apply { onServiceConnected(service(answer)) }

    @Test
    fun realtimeDatabaseRead() {
        val database = SyncDatabase()
        val spec = SyncClient(NodePath("a/b"), QueryParams(mapOf("l" to 1)))
        // Seeding nextGetId at 7 makes the first read's request id 7, the next 8, then 9, with 10
        // left over at the end.
        val connection = RequestQueue().apply { nextGetId = 7 }
        val repo = Repo(SyncTree(database), RepoContext(RunLoop(SerialExecutor(Handler(Looper.getMainLooper())))), connection)
        val query = DatabaseQuery(repo, spec.path, spec)
        // Each read creates a new callback and runs kind 0 with the query, that callback, and the
        // repo in both remaining slots.
        fun read() = ResultCallback().also { run(0, query, it, repo, repo) }
        // Unwraps a completed read down to the raw value held in its ValueNode.
        fun ResultCallback.value() = ((task.result() as SyncResult).node.node as ValueNode).value
        database.stored[spec] = ValueNode("cached")
        // A spec that is both stored and marked complete is served from the database alone, so no
        // get is queued.
        database.complete.add(spec)
        assertEquals("cached", read().value())
        assertTrue(connection.outstandingGets.isEmpty())
        database.complete.clear()
        // Without completeness the read queues get 7, carrying the path under "p" and the query
        // params under "q". Nothing is sent while disconnected, and the spec becomes active.
        val waiting = read()
        assertEquals(mapOf("p" to "a/b", "q" to mapOf("l" to 1)), connection.outstandingGets[7]!!.request)
        assertTrue(connection.sent.isEmpty() && spec in database.active)
        // Connecting sends the queued get 7. The next read then takes id 8, which gives sent ==
        // [7, 8].
        connection.onConnected()
        val answered = read()
        connection.onResponse(8, "ok", "fresh")
        looper.idle()
        assertEquals(listOf(7L, 8L), connection.sent)
        assertEquals("fresh", answered.value())
        // Response 8 completes only its own read, so the read for id 7 is still pending at this
        // point.
        assertFalse(waiting.task.isComplete)
        // Advances the looper clock by 3000 ms before the stored value is cleared.
        looper.idleFor(Duration.ofMillis(3000))
        database.stored.clear()
        val failed = read()
        // By the final check the id-7 read holds "cached", not this late "late" response.
        connection.onResponse(7, "ok", "late")
        // An error status fails read 9 with the status string as its message. The connection then
        // reports Disconnected.
        connection.onResponse(9, "permission_denied", null)
        looper.idle()
        assertEquals(listOf("cached", "fresh"), listOf(waiting.value(), answered.value()))
        assertEquals("permission_denied", failed.task.failure()!!.message)
        assertEquals(ConnectionState.Disconnected to 10L, connection.state to connection.nextGetId)
    }

    @Test
    fun workProgress() {
        val database = WorkDatabase_Impl()
        val ids = List(3) { UUID.randomUUID() }
        // Only the first two ids get WorkSpec rows, with second-column values 2 and 3. The third
        // id has no row at all.
        ids.take(2).forEachIndexed { i, id -> database.sqliteDatabase.execSQL("INSERT INTO WorkSpec VALUES (?, ?)", arrayOf<Any>(id.toString(), 2 + i)) }
        // Each id gets its own future through kind 1, together with the default value and a runner
        // over the same database.
        val futures = ids.map { id -> FutureSetter().also { run(1, id, work.Defaults.DEFAULT, it, WorkerRunner(database)) } }
        assertEquals(1L, android.database.DatabaseUtils.queryNumEntries(database.sqliteDatabase, "WorkProgress", "work_spec_id=?", arrayOf(ids[0].toString())))
        // Exactly one progress row exists in total, and it belongs to the id whose WorkSpec value
        // is 2.
        assertEquals(1L, android.database.DatabaseUtils.queryNumEntries(database.sqliteDatabase, "WorkProgress"))
        // The id with value 3 completes with null and stores no progress.
        assertNull(futures[1].get())
        val error = assertThrows(ExecutionException::class.java) { futures[2].get() }
        // The id without a WorkSpec row fails its future with this message.
        assertTrue(error.cause!!.message!!.startsWith("Calls to setProgressAsync() must complete"))
    }

    @Test
    fun uploadBatches() {
        val now = System.currentTimeMillis()
        val batch = l1(arrayListOf(n1_2(0, byteArrayOf(5)), n1_2(0, byteArrayOf(6)))).a()
        // Inserts one upload_queue row for "app". Only the url, the retry count, the last upload
        // time and the payload vary between rows.
        fun queue(url: String, retries: Int, last: Long, payload: ByteArray = batch) = core.eventStore!!.getDatabase().insert("upload_queue", null, ContentValues().apply {
            put("app_id", "app"); put("url", url); put("retry_count", retries); put("last_upload_timestamp", last)
            put("headers", "{\"h\":\"v\"}"); put("payload", payload); put("upload_type", 1); put("creation_timestamp", 9)
        })
        queue("new", 0, 0)
        // Worked selection: "new" has 0 retries and "due" was last tried 120 s ago with 2 retries,
        // and both are sent. "waiting" has the same 2 retries but was tried only 60 s ago, and it
        // is skipped.
        queue("due", 2, now - 120_000)
        queue("waiting", 2, now - 60_000)
        // "spent" has 11 retries, "bad" has a one-byte payload, and "backoff" is blocked for
        // another minute by backoffUntil. All three are expected to be skipped.
        queue("spent", 11, 0)
        queue("bad", 0, 0, byteArrayOf(1))
        queue("backoff", 0, 0)
        core.backoffUntil["backoff"] = now + 60_000
        var sent: UploadBatchList? = null
        // Kind 2 takes the core delegate, the app id, a filter, and a receiver that captures the
        // batch list it is given.
        run(2, CoreDelegate(core), "app", ConditionalEventFilter(), object : BatchReceiver {
            override fun onBatches(batches: UploadBatchList) {
                sent = batches
            }
        })
        assertEquals(listOf("new", "due"), sent!!.batches.map { it.url })
        val bundles = l1().apply { merge(sent!!.batches[0].payload) }.bundles
        assertEquals(listOf(5.toByte(), 6.toByte()), bundles.map { it.body[0] })
        // Every bundle sent is stamped with an upload timestamp no earlier than the moment the
        // test started.
        assertTrue(bundles.all { it.uploadTimestamp >= now })
        assertEquals("v", sent!!.batches[1].headers.getString("h"))
    }

    @Test
    fun bundleEvent() {
        val event = EventData("e", Bundle(), "app", 1)
        val entry = AppMeasurementDynamiteService(runtime)
        // With no service connected, this entry point is expected to answer with an empty byte
        // array.
        TaskRunner(entry, receiver, event, "app").run()
        // Sending through the connector with 7 is expected to give the receiver null.
        TaskRunner(runtime.getConnector(), event, "app", receiver, 7).run()
        // Installs a package with this name and version code before the service is connected.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms"; longVersionCode = 12451000 })
        connect { name, args -> if (name == "serializeEvent" && args[0] === event) byteArrayOf(1, 2) else null }
        TaskRunner(entry, receiver, event, "app").run()
        // In run order, the receiver is expected to get an empty array, then null, then the two
        // bytes the service produced.
        assertEquals(listOf(0, null, 2), seen.map { (it as ByteArray?)?.size })
    }

    @Test
    fun defaultEventParams() {
        val store = core.eventStore!!
        // Logs one raw event at time 10, which lies after the backfill point of 5 set below.
        core.logEvent(EventData("_x", Bundle(), "auto", 10), "app")
        val context = ClientContext().apply { backfillSince = 5 }
        run(4, CoreDelegate(core), Bundle().apply { putInt("a", 1) }, "app", context)
        assertEquals(1L, store.queryLong("select count(*) from default_event_params where app_id=?", arrayOf("app"), 0))
        // One default-params row is stored, and the raw event logged earlier is expected to hold
        // the new defaults in its data.
        assertEquals("{\"a\":1}", store.getDatabase().rawQuery("select data from raw_events", null).use { it.moveToFirst(); String(it.getBlob(0)) })
        // An empty bundle is expected to leave no default_event_params rows, and the count covers
        // every app.
        run(4, CoreDelegate(core), Bundle(), "app", context)
        assertEquals(0L, store.queryLong("select count(*) from default_event_params", arrayOf(), -1))
    }

    @Test
    fun conditionalProperties() {
        val reference = AtomicReference<Any?>()
        // With no service connected, the reference is still empty straight after run().
        TaskRunner(MeasurementFrontend(runtime), reference, "o", "n").run()
        assertNull(reference.get())
        connect { name, args -> if (name == "getConditionalUserProperties") listOf(args[0], args[1]) else null }
        TaskRunner(AppMeasurementDynamiteService(runtime), receiver, "o2", "n2").run()
        // Once connected, the earlier request is answered as well. The dynamite call reaches the
        // receiver as the single list ["o2", "n2"].
        assertEquals(listOf("o", "n"), reference.get())
        assertEquals(listOf(listOf("o2", "n2")), seen)
    }

    @Test
    fun triggerUrisAndUploadBatches() {
        val connector = connect { name, args ->
            if (name == "fetchConfig") (args[2] as app.measure.ResultCallback).onResult("uris") else throw RemoteException()
        }
        val uris = AtomicReference<Any?>()
        run(8, connector, uris, ClientContext(), Bundle())
        assertEquals("uris", uris.get())
        val batches = AtomicReference<Any?>()
        val ready = CountDownLatch(1)
        // The waiter holds the batches monitor from countDown until wait() releases it.
        val waiter = thread { synchronized(batches) { ready.countDown(); (batches as Object).wait() } }
        ready.await()
        // Acquiring the monitor here can succeed only after the waiter has entered wait(). That
        // guarantees it is already waiting before kind 9 runs.
        synchronized(batches) {}
        run(9, connector, batches, ClientContext(), ConditionalEventFilter())
        waiter.join(2000)
        // The waiter has ended, so kind 9 notified the batches monitor even though the service
        // call failed. The 2 s join cap keeps the test from hanging if that notification never
        // comes.
        assertFalse(waiter.isAlive)
    }

    @Test
    fun eventLog() {
        TaskRunner(MeasurementHolder(core), "app", "e", Bundle()).run()
        val row = core.eventStore!!.getDatabase().rawQuery("select app_id, name, origin from raw_events", null).use { it.moveToFirst(); List(3, it::getString) }
        // No origin is passed, and the stored row's origin is "auto".
        assertEquals(listOf("app", "e", "auto"), row)
    }

    @Test
    fun adLoads() {
        val callbacks = mapOf(11 to InterstitialManagerCallback(), 26 to RewardedAdManagerCallback(), 28 to RewardedInterstitialManagerCallback())
        // Maps each kind to the class of the object it is expected to load with. Kinds 11, 26 and
        // 28 use their own manager callbacks, and the rest use a RewardedCallback.
        val loaders = mapOf(11 to U9_2::class, 12 to i2_2::class, 17 to U9_2::class, 26 to Dc::class, 27 to Dc::class, 28 to Ic::class, 29 to Ic::class)
        for ((kind, loader) in loaders) {
            val request = AdRequestData()
            val callback = callbacks[kind] ?: RewardedCallback()
            run(kind, app, "unit", AdConfigWrapper(request), callback)
            // Each run records exactly one load. Its first element is compared by class, and the
            // unit id and callback are compared as given.
            assertEquals(listOf(loader, "unit", callback), request.loads.single().let { listOf(it[0]!!::class) + it.drop(1) })
        }
        val request = AdRequestData()
        // Kind 25 takes a different set of arguments, and only the class of what it loads is
        // checked.
        run(25, app, AdCallbackWrapper(), AdConfig(request), GenerationCallback())
        assertTrue(request.loads.single()[0] is Lb_2)
    }

    @Test
    fun cacheEntryRead() {
        val file = File.createTempFile("entry", null).apply { writeBytes(byteArrayOf(7, 8, 9)) }
        val codes = ArrayList<Int>()
        val contents = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        fun read(answer: g6_2, connected: Boolean = true, newApi: Boolean = true): l6_2 {
            val binder = object : Binder() {
                // Answers every transaction by recording its code, writing a no-exception reply
                // followed by answer through v5_2.c, and then closing the test's own descriptor.
                override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                    codes.add(code)
                    reply!!.writeNoException()
                    v5_2.c(reply, answer)
                    contents.close()
                    return true
                }
            }
            // The binder is passed only when connected is true. Otherwise the connection object
            // gets null.
            return l6_2().also { run(14, Lb_2(0, null, null, null), i6_2(binder.takeIf { connected }, newApi), j6_2("k"), it) }
        }
        val entry = read(g6_2(contents, true, false, 3, false)).get() as n6_2
        assertEquals(listOf(7, 8, 9), entry.stream.readBytes().map(Byte::toInt))
        // Worked result: the three bytes 7, 8, 9 come back, with cached true and size 3.
        assertTrue(entry.cached && entry.size == 3L)
        val none = g6_2(null, false, false, 0, false)
        // Without contents, the call through the older path fails with this message.
        assertEquals("No entry contents.", assertThrows(ExecutionException::class.java) { read(none, newApi = false).get() }.cause!!.message)
        assertTrue(assertThrows(ExecutionException::class.java) { read(none, connected = false).get() }.cause is DeadObjectException)
        // The newer path sent code 2 and the older path sent code 1. The disconnected read made no
        // transaction.
        assertEquals(listOf(2, 1), codes)
    }

    @Test
    fun adsForwardPreloadAndReport() {
        val parts = listOf(mq(), gq(), Nm())
        run(15, Sc(null), parts[0], parts[1], parts[2])
        // Kind 15 is expected to forward the three parts together, as the last entry in Bn.calls.
        assertEquals(parts, Bn.calls.last())
        val store = CacheStore(app.getSharedPreferences("ads", 0).apply { edit().putString("cached", "").commit() })
        val loader = CacheLoader()
        // "cached" is already in the store and one "new" request is disabled, so only the enabled
        // "new" request preloads, giving exactly 1 preload.
        for ((key, disabled) in listOf("cached" to false, "new" to true, "new" to false)) run(18, CacheRequest(app, store, disabled), key, loader, id())
        assertEquals(1, loader.preloads.size)
        val reporter = QueueReporter()
        val target = Tk()
        // Kind 19 reports each deque's contents with the same target, the first labelled "to" and
        // the second "of".
        run(19, reporter, target, java.util.ArrayDeque(listOf(1)), java.util.ArrayDeque(listOf(2)))
        assertEquals(listOf(listOf(target, listOf(1), "to"), listOf(target, listOf(2), "of")), reporter.reports)
    }

    @Test
    fun audioTrackRelease() {
        val track = AudioTrack.Builder().setAudioFormat(AudioFormat.Builder().setSampleRate(8000).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()).setBufferSizeInBytes(1024).build()
        val executor = Executors.newSingleThreadExecutor()
        YE.e0 = executor
        // Sets the static YE fields before the run. Afterwards the executor is asserted to be shut
        // down and e0 cleared.
        YE.f0 = 1
        val released = NE()
        // Kind 16 releases the track and reports the object passed last through the listener once
        // the main looper runs.
        run(16, track, Xq { seen.add(it) }, Handler(Looper.getMainLooper()), released)
        looper.idle()
        assertEquals(listOf(released), seen)
        assertTrue(executor.isShutdown && YE.e0 == null && track.state == AudioTrack.STATE_UNINITIALIZED)
    }

    @Test
    fun sqfliteDeleteDatabase() {
        val file = app.getDatabasePath("t.db").apply { parentFile!!.mkdirs() }
        val plugin = SqfliteDb()
        val handle = DatabaseHandle(file.path, SQLiteDatabase.openOrCreateDatabase(file, null))
        plugin.openDatabases[file.path] = handle
        val result = Answers()
        // Kind 13 is expected to close and delete the database, drop it from openDatabases and
        // reply once with success and a null value.
        run(13, handle, file.path, result, plugin)
        assertFalse(file.exists() || handle.database.isOpen)
        assertTrue(plugin.openDatabases.isEmpty() && result.got == listOf("success null"))
    }

    @Test
    fun streamClose() {
        lateinit var retrying: RetryingStream
        val listener = object : StreamListener {
            override fun closed(status: CallStatus, progress: RpcProgress, metadata: CallMetadata) {
                // Records the retrying stream's flag at the moment each close reaches the
                // listener.
                seen.add(retrying.listenerClosed)
            }
        }
        retrying = RetryingStream(listener)
        val args = arrayOf(CallStatus(0), RpcProgress.PROCESSED, CallMetadata())
        // The first ClientStreamBase has listenerClosed false and the second true.
        repeat(2) { run(20, args[0], args[1], args[2], ClientStreamBase(listener).apply { listenerClosed = it == 1 }) }
        run(21, args[0], args[1], args[2], Hg(listener))
        run(22, args[0], args[1], args[2], retrying)
        // Four runs produce three listener calls. The last is seen with the retrying stream
        // already marked closed.
        assertEquals(listOf(false, false, true), seen)
    }

    @Test
    fun pooledRelease() {
        val pool = ExecutorPool(Executors.newSingleThreadScheduledExecutor())
        val resource = object : Releasable {
            override fun close(instance: Any?) {
                seen.add(instance)
            }
        }
        // With one reference still counted, kind 23 must neither close the instance nor drop the
        // pool's executor.
        val counter = ActiveCounter().apply { refCount = 1 }
        pool.instances[resource] = counter
        run(23, counter, resource, "instance", pool)
        assertTrue(seen.isEmpty() && pool.executor != null)
        counter.refCount = 0
        // Once the count reaches 0, the instance is closed, its entry is removed and the pool's
        // executor is cleared.
        run(23, counter, resource, "instance", pool)
        assertEquals(listOf("instance"), seen)
        assertTrue(pool.instances.isEmpty() && pool.executor == null)
    }

    @Test
    fun submenuOfDisabledItem() {
        val popup = CascadingPopup(Handler(Looper.getMainLooper()))
        val menus = List(2) { MenuModel().also(popup::show) }
        // Kind 24 gets the second showing menu, a disabled entry with its own submenu, the first
        // menu and the popup wrapper.
        run(24, popup.showingMenus[1], MenuEntry(false, MenuModel()), menus[0], CameraCompat(popup))
        assertEquals(menus.take(1), popup.showingMenus.map { it.menu })
        // Afterwards only the first menu remains showing, and ignoreClose is left false.
        assertFalse(popup.ignoreClose)
    }
}
