/*
 * Tests TaggedHolder, whose constructors and static methods take many argument shapes. Each test
 * builds a holder around one collaborator, passed to a constructor or a static method, and checks
 * one behaviour through it. These range from file and database work to frame logging, node trees,
 * focus search and flings. The tests share the application context, and the frame log test removes
 * the log handler it adds.
 */
package app.support

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.runtime.MonotonicFrameClock
import androidx.work.impl.WorkDatabase_Impl
import app.tasks3.camera
import bytes.Buffer
import bytes.ByteString
import capture.CameraStates
import capture.CaptureSessionImpl
import capture.SessionRepository
import encoding.Options
import extractor.Extractor
import firebase.AppHandle
import headers.Headers
import http.RequestBuilder
import input.ImeCallbackHolder
import installation.InstallationEntry
import insets.InsetsHolder
import java.io.File
import java.nio.ByteBuffer
import java.util.TreeMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import measure.MeasurePolicy
import messaging.MessagingClient
import migrate.Migration
import migrations.MigrationContainer
import modifier.ModifierNode
import node.DelegatingNode
import node.LayoutNode
import node.PlacementNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import recycler.BoundsCallback
import registry.RegistryEntry
import room.DatabaseConfig
import rpc.CallStatus
import scheduling.ScheduledTask
import scroll.FlingBehavior
import scroll.ScrollScope
import tasks.PendingTask
import urls.Url
import worksql.OpenHelperDelegate

@RunWith(RobolectricTestRunner::class)
class TaggedHolderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun deleteDatabaseFile() {
        val db = File(context.filesDir, "a.db").apply { writeText("x") }
        val journal = File(context.filesDir, "a.db-journal").apply { writeText("x") }
        // The in-memory name and a blank path are passed first, and the database file written
        // above still exists afterwards, so neither call touched it.
        TaggedHolder.deleteDatabaseFile(":MEMORY:")
        TaggedHolder.deleteDatabaseFile("  ")
        assertTrue(db.exists())
        // Deleting by a real path also removes the -journal file beside it.
        TaggedHolder.deleteDatabaseFile(db.path)
        assertFalse(db.exists() || journal.exists())
    }

    @Test
    fun countChunks() {
        // The expected values match integer division: 7 and 6 over chunks of 3 both give 2, 2 over
        // 3 gives 0, and 0 gives 0.
        assertEquals(listOf(2, 2, 0, 0), listOf(TaggedHolder.countChunks(7, 3), TaggedHolder.countChunks(6, 3), TaggedHolder.countChunks(2, 3), TaggedHolder.countChunks(0, 5)))
    }

    @Test
    fun frameLog() {
        val lines = ArrayList<String>()
        // Captures messages logged on the frame handler's logger. The handler is removed in
        // finally so it does not leak into other tests.
        val logger = Logger.getLogger(http2.FrameHandler::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { lines.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        logger.addHandler(handler)
        try {
            // A holder at FINE adds no captured line, as the three-line expected list shows; the
            // INFO holder's ping is the first line.
            TaggedHolder(Level.FINE).logPing(1, 7)
            val log = TaggedHolder(Level.INFO)
            log.logPing(1, 7)
            log.logSettings(2, state.Settings().set(http2.Setting.MAX_FRAME_SIZE.id, 16384))
            val data = Buffer().apply { write(ByteString(ByteArray(100) { 1 })) }
            // The payload is 100 bytes of value 1, but the logged hex stops after 64 bytes and
            // ends with an ellipsis. The buffer still holds 100 bytes afterwards, so logging does
            // not consume it.
            log.logData(1, 3, data, 100, true)
            assertEquals(100L, data.size)
            assertEquals(listOf("INBOUND PING: ack=false bytes=7", "OUTBOUND SETTINGS: ack=false settings={MAX_FRAME_SIZE=16384}",
                "INBOUND DATA: streamId=3 endStream=true length=100 bytes=" + "01".repeat(64) + "..."), lines)
        } finally {
            logger.removeHandler(handler)
        }
    }

    @Test
    fun decodeAnimatedDrawable() {
        // A still PNG is passed where an animated image is expected, and the decoded result is
        // rejected with an IOException.
        val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val source = ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray()))
        val error = assertThrows(java.io.IOException::class.java) { TaggedHolder.decodeAnimatedDrawable(source, 2, 2, Options()) }
        assertTrue(error.message!!.startsWith("Received unexpected drawable type for animated image"))
    }

    /** A modifier node that counts its placements. */
    class Placed(kinds: Int) : ModifierNode(), PlacementNode {
        var placed = 0
        /**
         * Kinds go into both the node's own and aggregate masks, so a mask of 0 gives a node the
         * walk passes over, as skipped shows.
         */
        init { kindSet = kinds; aggregateKindSet = kinds; coordinator = "coordinator" }
        override fun onPlaced(coordinates: Any?) { placed++ }
    }

    @Test
    fun invalidateSubtree() {
        val first = Placed(0x100)
        val second = Placed(0x100)
        val skipped = Placed(0)
        // The delegating node carries kind 0x100 and delegates to first. From first, the child
        // chain runs through skipped, with mask 0, to second, and the delegating node's own child
        // is tail.
        val delegating = object : DelegatingNode() {}.apply { kindSet = 0x100; aggregateKindSet = 0x100; delegate = first }
        first.child = skipped
        skipped.child = second
        val tail = Placed(0x100)
        delegating.child = tail
        val root = LayoutNode().apply { isPlaced = true; needsPlacementDispatch = true; nodes.head = delegating }
        val busy = Placed(0x100)
        // With its layout delegate state set to 3, the child layout node's busy node is not
        // placed, yet the child's dispatch flag is still cleared.
        val child = LayoutNode(1).apply { isPlaced = true; needsPlacementDispatch = true; nodes.head = busy; layoutDelegate.state = 3 }
        root.children.add(child)
        TaggedHolder.invalidateSubtree(root)
        // first and second are placed through the delegate chain and tail through the root's
        // chain. skipped has mask 0 and busy sits in the state-3 child, so both stay at 0.
        assertEquals(listOf(1, 1, 0, 1, 0), listOf(first.placed, second.placed, skipped.placed, tail.placed, busy.placed))
        assertFalse(root.needsPlacementDispatch || child.needsPlacementDispatch)
    }

    @Test
    fun migrate() {
        val database = WorkDatabase_Impl()
        val container = MigrationContainer()
        val steps = ArrayList<String>()
        // Migrations are keyed by start version, then by end version. With steps 1 to 2, 2 to 4
        // and 4 to 5, an upgrade from 1 to 4 runs two steps, and no chain reaches 6.
        container.migrations[1] = TreeMap(mapOf(2 to Migration { steps.add("1-2") }))
        container.migrations[2] = TreeMap(mapOf(4 to Migration { steps.add("2-4") }))
        container.migrations[4] = TreeMap(mapOf(5 to Migration { it.execSQL("DROP TABLE `WorkName`") }))
        // A trigger with the room_fts_content_sync_ prefix is created so the test can check that
        // migrating removes it, leaving no triggers.
        database.execSQL("CREATE TRIGGER room_fts_content_sync_x AFTER INSERT ON WorkTag BEGIN SELECT 1; END")
        val holder = TaggedHolder(0, DatabaseConfig(container, true, false), OpenHelperDelegate(database))
        holder.migrate(database, 1, 4)
        assertEquals(listOf("1-2", "2-4"), steps)
        database.query("SELECT id, identity_hash FROM room_master_table").use { assertTrue(it.moveToNext()); assertEquals(42, it.getInt(0)) }
        database.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { assertEquals(0, it.count) }
        // The 4 to 5 step drops WorkName, so the check after it fails and the message names that
        // table.
        val invalid = assertThrows(IllegalStateException::class.java) { holder.migrate(database, 4, 5) }
        assertTrue(invalid.message!!.startsWith("Migration didn't properly handle: WorkName"))
        val missing = assertThrows(IllegalStateException::class.java) { holder.migrate(database, 1, 6) }
        assertTrue(missing.message!!.startsWith("A migration from 1 to 6 was required but not found."))
        database.sqliteDatabase.execSQL("INSERT INTO WorkSpec (id, state) VALUES (?, ?)", arrayOf<Any>("w", 0))
        // This config differs only in its second argument, set to false. Instead of throwing on
        // the missing path to 6, it recreates the tables: the WorkSpec row inserted above is gone
        // and the schema validates.
        TaggedHolder(0, DatabaseConfig(container, false, false), OpenHelperDelegate(database)).migrate(database, 1, 6)
        database.query("SELECT id FROM WorkSpec").use { assertEquals(0, it.count) }
        assertTrue(OpenHelperDelegate.validate(database).isValid)
    }

    @Test
    fun persistInstallation() {
        val holder = TaggedHolder(0, null, AppHandle(context, "app"))
        val entry = InstallationEntry("fid", 3, "auth", "refresh", 60L, 1000L, null)
        holder.writeInstallation(entry)
        // The file sits in filesDir, and its name carries the handle's name, app.
        assertEquals(File(context.filesDir, "PersistedInstallation.app.json"), holder.installationFile)
        assertEquals(entry, holder.readInstallation())
        // With the file deleted, reading still returns an entry, whose fid is null.
        holder.installationFile.delete()
        assertNull(holder.readInstallation().fid)
    }

    @Test
    fun depthSortedNodes() {
        val set = TaggedHolder(15)
        val deep = LayoutNode(2).apply { isAttached = true }
        val top = LayoutNode(0).apply { isAttached = true }
        // deep is added before top but comes back after it, so the set orders nodes rather than
        // keeping insertion order.
        set.addNode(deep)
        set.addNode(top)
        assertEquals(listOf(top, deep), (set.second as node.NodeTreeSet).toList())
        assertTrue(set.removeNode(deep))
        // Adding a node that is not attached throws IllegalStateException with this exact message.
        assertEquals("DepthSortedSet.add called on an unattached node", assertThrows(IllegalStateException::class.java) { set.addNode(LayoutNode(1)) }.message)
    }

    @Test
    fun setInsets() {
        val view = InsetsHolder(context).apply { outset.set(4, 0, 0, 0) }
        TaggedHolder(0, null, view).setInsets(10, 2, 3, 4)
        // The insets are stored as given and added to the view's outset for padding. Left 10 plus
        // outset 4 gives padding 14, and the other sides have outset 0, so their padding equals
        // the inset.
        assertEquals(listOf(10, 2, 3, 4, 14, 2, 3, 4), listOf(view.insets.left, view.insets.top, view.insets.right, view.insets.bottom, view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
    }

    @Test
    fun splitOnChar() {
        // The empty piece between the two adjacent commas is kept, and the returned list rejects
        // additions.
        val pieces = TaggedHolder.forChar(',').split("a,b,,c")
        assertEquals(listOf("a", "b", "", "c"), pieces)
        assertThrows(UnsupportedOperationException::class.java) { (pieces as MutableList<Any>).add("d") }
    }

    @Test
    fun encodeBitmapDrawable() {
        val file = File(context.filesDir, "image")
        val image = BitmapDrawable(context.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        val encoder = TaggedHolder(0, pool.BitmapPool {}, drawable.BitmapEncoder())
        assertEquals(2, encoder.getEncodeStrategy(Options()))
        // Encoding a drawable resource reports true and writes a non-empty file.
        assertTrue(encoder.encode(resource.DrawableResource(image), file, Options()))
        assertTrue(file.length() > 0)
    }

    @Test
    fun retryThroughMessenger() {
        val retry = PendingTask.succeeded(Bundle().apply { putString("reply", "yes") })
        val client = object : MessagingClient() {
            override fun send(request: Bundle) = retry
        }
        val holder = TaggedHolder(0, client, Bundle())
        val plain = PendingTask.succeeded(Bundle())
        // A bundle without the google.messenger key comes back as the same task object.
        assertSame(plain, holder.then(plain))
        // With the key present, the result is the task returned by the client's send, whose bundle
        // carries reply=yes.
        val retried = holder.then(PendingTask.succeeded(Bundle().apply { putString("google.messenger", "m") })) as PendingTask
        assertEquals("yes", (retried.result() as Bundle).getString("reply"))
    }

    class TestExtractor(val value: String) : Extractor

    @Test
    fun createExtractor() {
        var lookups = 0
        // The constructor lookup throws ClassNotFoundException, so the holder returns null. The
        // lookup is not repeated on the second call, so lookups stays at 1.
        val missing = TaggedHolder { lookups++; throw ClassNotFoundException() }
        assertNull(missing.createExtractor())
        assertNull(missing.createExtractor())
        assertEquals(1, lookups)
        val found = TaggedHolder { TestExtractor::class.java.getConstructor(String::class.java) }
        assertEquals("x", (found.createExtractor("x") as TestExtractor).value)
        // Calling without the constructor's String argument throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { found.createExtractor() }
        // A NoSuchMethodException from the lookup surfaces as a RuntimeException rather than null.
        assertThrows(RuntimeException::class.java) { TaggedHolder { throw NoSuchMethodException() }.createExtractor() }
    }

    @Test
    fun measurePolicyState() {
        val policy = object : MeasurePolicy {}
        // lazyValue is the very policy object passed in.
        assertSame(policy, TaggedHolder(LayoutNode(), policy).lazyValue)
    }

    @Test
    fun closeCameraAfterRelease() {
        // The camera starts open and in RELEASING, with two sessions pending release.
        val camera = camera(open = true).apply { state = CameraStates.RELEASING }
        val (session, other) = List(2) { CaptureSessionImpl(SessionRepository()) }
        camera.pendingReleases.addAll(listOf(session, other))
        val device = camera.cameraDevice
        // Finishing the release of one of the two pending sessions leaves the device open, both in
        // RELEASING and, below, in OPENED.
        TaggedHolder(camera).apply { first = session }.onSuccess(null)
        assertSame(device, camera.cameraDevice)
        camera.state = CameraStates.OPENED
        TaggedHolder(camera).apply { first = other }.onSuccess(null)
        assertSame(device, camera.cameraDevice)
        camera.state = CameraStates.REOPENING_QUIRK
        // No session is set on this holder, and in REOPENING_QUIRK onSuccess clears the camera's
        // device reference.
        TaggedHolder(camera).onSuccess(null)
        assertNull(camera.cameraDevice)
    }

    @Test
    fun registryBuckets() {
        val registry = TaggedHolder(22)
        registry.getOrCreateBucket("b").add(RegistryEntry(CharSequence::class.java, String::class.java))
        registry.getOrCreateBucket("a").add(RegistryEntry(Any::class.java, Int::class.javaObjectType))
        registry.getOrCreateBucket("b").add(RegistryEntry(String::class.java, String::class.java))
        // Buckets are visited in creation order, b then a. An entry matches when String fits its
        // first class and its second class fits Any. Both b entries give String, listed once, and
        // a gives Integer. For the second query, no entry gives a class that fits String.
        assertEquals(listOf(String::class.java, Int::class.javaObjectType), registry.findAssignableTypes(String::class.java, Any::class.java))
        assertEquals(emptyList<Any>(), registry.findAssignableTypes(Int::class.javaObjectType, String::class.java))
    }

    @Test
    fun requestText() {
        // The text shows the URL and nothing of the empty headers.
        assertEquals("Request{url=https://example.test/a}", TaggedHolder(RequestBuilder(Url("https://example.test/a"), Headers())).toString())
    }

    @Test
    fun boundsCheck() {
        val children = List(3) { View(context) }
        // Against a parent spanning 0 to 100, the first child starts before 0, the second lies
        // inside, and the third ends past 100.
        val edges = listOf(-10 to 20, 10 to 50, 90 to 120)
        val check = TaggedHolder(object : BoundsCallback {
            override fun getParentStart() = 0
            override fun getParentEnd() = 100
            override fun getChildAt(index: Int) = children[index]
            override fun getChildStart(view: View) = edges[children.indexOf(view)].first
            override fun getChildEnd(view: View) = edges[children.indexOf(view)].second
        })
        // Of the three children, only the one lying fully inside the parent counts as a focus
        // search target.
        assertEquals(listOf(false, true, false), children.map { check.isFocusSearchTarget(it) })
        // Each call scans a range of child indexes with two flag masks. These masks select the
        // inside child, then the last child, and a backward scan from 1 to -1 finds none.
        assertSame(children[1], check.findFocusableChild(0, 3, 0x6003, 0))
        assertSame(children[2], check.findFocusableChild(0, 3, 0, 0x0001))
        assertNull(check.findFocusableChild(1, -1, 0x1000, 0))
    }

    @Test
    fun fling() {
        var scrolled = 0f
        val clock = object : MonotonicFrameClock {
            var nanos = 0L
            // Each frame comes 16 ms after the last, starting at 0, so the decay runs frame by
            // frame with no real waiting.
            override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(16_000_000L * nanos++)
        }
        val behavior: FlingBehavior = TaggedHolder(exponentialDecay<Float>())
        // A scope that consumes every scroll moves more than 100 pixels, and the Float that
        // transform returns is below the starting 1000.
        val left = runBlocking(clock) { behavior.transform(object : ScrollScope { override fun scrollBy(pixels: Float) = pixels.also { scrolled += it } }, 1000f) } as Float
        assertTrue(scrolled > 100f && left < 1000f)
        // A scope that consumes nothing ends the fling with more left over than the first run.
        val stopped = runBlocking(clock) { behavior.transform(object : ScrollScope { override fun scrollBy(pixels: Float) = 0f }, 1000f) } as Float
        assertTrue(stopped > left)
    }

    @Test
    fun cancelScheduled() {
        val executor = Executors.newSingleThreadScheduledExecutor()
        val task = ScheduledTask(executor.schedule({}, 1, TimeUnit.HOURS))
        val holder = TaggedHolder(0, task, null)
        // The second cancel throws nothing. The task ends flagged cancelled, its future is
        // cancelled, and the holder's first reference is cleared.
        holder.cancel()
        holder.cancel()
        assertTrue(task.cancelled.get() && task.future.isCancelled)
        assertNull(holder.first)
        executor.shutdown()
    }

    @Test
    fun startTaskThread() {
        val ran = CountDownLatch(1)
        var name: String? = null
        val holder = TaggedHolder(0, TaskHost { _, n -> name = n; ran.countDown() }, context)
        // handle returns SUCCESS straight away and the task host runs later, so the test waits up
        // to 5 seconds on the latch before reading the name.
        assertEquals(HandleResult.SUCCESS, holder.handle("sync"))
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertEquals("sync", name)
    }

    @Test
    fun clearCounts() {
        val counts = TaggedHolder(0)
        (counts.first as SparseIntArray).put(1, 2)
        (counts.second as SparseIntArray).put(1, 2)
        counts.clearCounts()
        // Clearing empties the first array but leaves the entry in the second.
        assertEquals(listOf(0, 1), listOf((counts.first as SparseIntArray).size(), (counts.second as SparseIntArray).size()))
    }

    @Test
    fun constructedHolders() {
        val view = View(context)
        val channel = ImeCallbackHolder()
        // Constructing the holder makes it the channel's owner and turns off auto-handwriting on
        // the view.
        val scribe = TaggedHolder(view, context.getSystemService(InputMethodManager::class.java), channel)
        assertSame(scribe, channel.owner)
        assertFalse(view.isAutoHandwritingEnabled)
        // A null CallStatus is rejected at construction with a NullPointerException whose message
        // is status.
        assertEquals("status", assertThrows(NullPointerException::class.java) { TaggedHolder(null as CallStatus?, "value") }.message)
    }
}
