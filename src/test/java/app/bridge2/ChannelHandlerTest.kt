/*
 * Exercises ChannelHandler, which is built from many kinds of target object plus an int, and
 * checks the behaviour each pairing shows: Flutter channel replies, a scope map, query listening,
 * callback-to-future bridging, binder calls, job id allocation and more. Each test builds its
 * target, wraps it, drives the wrapper and then asserts on the target's visible state or on the
 * replies it recorded. Shared helpers turn a method call into a decoded reply, make a future
 * together with its completer, and pull the cause out of a failed future.
 */
package app.bridge2

import android.app.Application
import android.os.Binder
import android.os.Parcel
import android.os.RemoteException
import android.view.PointerIcon
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.compose.runtime.mutableStateOf
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.impl.WorkDatabase_Impl
import app.a11y.AccessibilityMessages
import app.a11y.handler
import app.callbacks.CallbackBox
import app.collections.HashSlotMap
import androidx.collection.MutableScatterSet
import app.consent.*
import app.core.AppHolder
import app.dispatch.CaptureTarget
import app.dispatch.SessionHandle
import app.graphics.ColorValue
import app.input.CursorState
import app.media.HostView
import app.media.RendererHolder
import app.plugins.PendingResult
import app.query.*
import view.QueryParams
import app.remote.*
import app.sensitive.*
import app.sheet.*
import app.target.TargetKeys
import app.tasks2.*
import app.textactions.TextProcessor
import app.tracking.*
import app.workprefs.PreferenceEntry
import com.google.android.gms.internal.ads.Sc
import com.google.common.util.concurrent.ListenableFuture
import futures.ResultFuture
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodCodec
import io.flutter.plugin.common.StandardMethodCodec
import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException
import mapping.Mapper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tasks.PendingTask

@RunWith(RobolectricTestRunner::class)
class ChannelHandlerTest {
    /**
     * Read again on every access instead of stored, so the value comes from the Robolectric
     * environment active while the test body runs.
     */
    private val context: Application get() = RuntimeEnvironment.getApplication()

    /** Keeps each answer to a method call as text. */
    class Answers : PendingResult {
        // Entries keep call order, so tests compare the whole list against the expected sequence
        // of replies.
        val got = ArrayList<String>()

        override fun success(result: Any?) {
            got.add("success $result")
        }

        // details is dropped, so only code and message reach the text; code "error" and message
        // "busy" give "error error busy".
        override fun error(details: Any?, code: String?, message: String?) {
            got.add("error $code $message")
        }

        override fun notImplemented() {
            got.add("notImplemented")
        }
    }

    /**
     * getFuture runs its lambda before returning, which is why the lateinit completer is already
     * set when the pair is built; "test" only labels the future.
     */
    private fun completable(): Pair<ListenableFuture<Any?>, CallbackToFutureAdapter.Completer<Any?>> {
        lateinit var completer: CallbackToFutureAdapter.Completer<Any?>
        val future = CallbackToFutureAdapter.getFuture<Any?> { completer = it; "test" }
        return future to completer
    }

    /**
     * Blocks on the future and returns the cause wrapped in the ExecutionException; a future that
     * succeeds fails the assertion instead.
     */
    private fun failure(future: ListenableFuture<Any?>) = assertThrows(ExecutionException::class.java) { future.get() }.cause

    /**
     * The "no answer" default survives only if no reply callback runs during
     * handleMessageFromDart, so tests can tell silence apart from a reply whose result decodes to
     * null.
     */
    private fun call(engine: DartExecutor, channel: String, codec: MethodCodec, method: String): Any? {
        var answer: Any? = "no answer"
        engine.handleMessageFromDart(channel, codec.encodeMethodCall(MethodCall(method, null))) { answer = codec.decodeEnvelope(it) }
        return answer
    }

    @Test
    fun systemAndNavigationChannels() {
        val engine = DartExecutor()
        // With 20 the wrapped target is checked through its Z, which must equal the system channel
        // name.
        assertEquals("flutter/system", (ChannelHandler(engine, 20).target as Sc).Z)
        // Built with 0 only for its effect on the engine: afterwards a navigation pushRoute sent
        // as JSON gets a reply decoding to null rather than the "no answer" default.
        ChannelHandler(engine, 0)
        assertNull(call(engine, "flutter/navigation", JSONMethodCodec.INSTANCE, "pushRoute"))
    }

    @Test
    fun keyboardChannel() {
        val engine = DartExecutor()
        ChannelHandler(engine)
        // On a fresh engine the keyboard channel must answer getKeyboardState with an empty map.
        assertEquals(emptyMap<Any, Any>(), call(engine, "flutter/keyboard", StandardMethodCodec.INSTANCE, "getKeyboardState"))
    }

    @Test
    fun useCaseOptionDefaults() {
        val options = ChannelHandler(0).target as config.MapBuilder
        assertEquals(CaptureTarget::class.java, options.valueOf(TargetKeys.TARGET_CLASS))
        val name = options.valueOf(TargetKeys.TARGET_NAME) as String
        // substringBefore and substringAfter split at the first dash, which works because a
        // canonical class name has none and all the UUID's own dashes come after it; fromString
        // throws if the rest is not a UUID.
        assertEquals(CaptureTarget::class.java.canonicalName, name.substringBefore("-"))
        UUID.fromString(name.substringAfter("-"))
    }

    @Test
    fun scopeMap() {
        val scopes = ChannelHandler(13)
        val map = scopes.target as HashSlotMap<Any?, Any?>
        // "a" gets 1 then 2, so its slot becomes a set {1, 2}; "b" gets 1 twice and stays a plain
        // value, so a repeated pair adds no set.
        scopes.putValue("a", 1)
        scopes.putValue("a", 2)
        scopes.putValue("b", 1)
        scopes.putValue("b", 1)
        assertEquals(setOf(1, 2), (map.get("a") as MutableScatterSet<*>).asSet())
        assertEquals(1, map.get("b"))
        // removeValue reports whether the pair existed: ("a", 1) is there, ("b", 2) is not.
        assertEquals(listOf(true, false), listOf(scopes.removeValue("a", 1), scopes.removeValue("b", 2)))
        repeat(20) { scopes.putValue("key $it", 2) }
        // Removing scope 2 clears that value everywhere: "a" loses its last member and reads null,
        // "b" keeps 1, and all twenty added keys vanish.
        scopes.removeScope(2)
        assertEquals(listOf(null, 1), listOf("a", "b").map { map.get(it) })
        assertTrue((0 until 20).all { map.get("key $it") == null })
    }

    @Test
    fun listenRegistry() {
        val connection = ServerConnection(DbLogger("Repo")).also { it.connected = true }
        val sync = ChannelHandler(SyncManager(connection), 0)
        val hook = object : ListenHook {}
        val query = QueryDescriptor(NodePath("/a/b"), QueryParams(mapOf("l" to 1)))
        // While connected, the first listen sends one message at once.
        sync.listen(query, ListenTag(7), hook, hook)
        assertEquals(1, connection.sent.size)
        // Listening again on the same query without a tag while already listening is expected to
        // fail with an AssertionError.
        assertThrows(AssertionError::class.java) { sync.listen(query, null, hook, hook) }
        sync.unlisten(query)
        // The unlisten message carries the path, the query params and tag 7 widened to Long.
        assertEquals("n" to mapOf("p" to "/a/b", "q" to mapOf("l" to 1), "t" to 7L), connection.sent.last())
        connection.connected = false
        sync.listen(query, null, hook, hook)
        // Disconnected, the new listen sends nothing, so sent stays at 2 (one listen, one
        // unlisten); the connection records one listen and three idle checks over the whole
        // sequence.
        assertEquals(listOf(2, 1, 3), listOf(connection.sent.size, connection.listens.size, connection.idleChecks))
    }

    @Test
    fun completeTrackedQueries() {
        val tracker = QueryTracker()
        val incomplete = TrackedQuery(1, "q1", 10, false, true)
        val queries = mapOf(1L to incomplete, 2L to TrackedQuery(2, "q2", 20, true, false))
        // Only the entry named incomplete must be saved, as its copy with complete set, while the
        // other entry leaves the tracker untouched; updateQueries itself returns null.
        assertNull(ChannelHandler(tracker, 0).updateQueries(NodePath("/"), queries, null))
        assertEquals(listOf(incomplete.copy(complete = true)), tracker.saved.values.toList())
    }

    @Test
    fun textColor() {
        fun color(style: Long, vararg locals: Pair<app.node.NodeLocal, Any?>) =
            ChannelHandler(ColoredNode(mutableStateOf<Any?>(TextStyleSpec(style)), mapOf(*locals)), 0).resolveValue()
        // The three cases fix a fall-through order: a style colour other than 16 wins over any
        // override, with style 16 the override's value comes out, and with both at 16 the content
        // colour 42 is returned.
        assertEquals(0xFF0000FFL, color(0xFF0000FFL, ColorLocals.localOverride to ColorOverride(7)))
        assertEquals(0xFF00FF00L, color(16, ColorLocals.localOverride to ColorOverride(0xFF00FF00L)))
        assertEquals(42L, color(16, ColorLocals.localOverride to ColorOverride(16), ContentLocals.contentColor to ColorValue(42)))
    }

    @Test
    fun immediateTransform() {
        // The mapper turns 1 into 1 + 1 = 2, and get reads that value back from the returned
        // future.
        assertEquals(2, ChannelHandler(Mapper { (it as Int) + 1 }, 0).apply(1).get())
    }

    @Test
    fun messengerDelegation() {
        val engine = DartExecutor()
        val sent = ArrayList<String>()
        // The Dart side records each channel it receives and replies at once, so send does not
        // wait on a pending reply.
        engine.setDartSide { channel, _, reply -> sent.add(channel); reply.reply(null) }
        val messenger = ChannelHandler(engine as Any, 0)
        messenger.send("out", ByteBuffer.allocate(0))
        var handled = 0
        // The handler runs on a queue from makeBackgroundTaskQueue, yet the test counts its call
        // straight after delivery, so dispatch on that queue must finish within
        // handleMessageFromDart here.
        messenger.setMessageHandler("in", { _, reply -> handled++; reply.reply(null) }, messenger.makeBackgroundTaskQueue())
        engine.handleMessageFromDart("in", ByteBuffer.allocate(0)) { }
        // Clearing with null unregisters the handler, so the second message is not counted and
        // handled stays 1.
        messenger.setMessageHandler("in", null)
        engine.handleMessageFromDart("in", ByteBuffer.allocate(0)) { }
        assertEquals(listOf("out"), sent)
        assertEquals(1, handled)
    }

    @Test
    fun closeSession() {
        val (future, completer) = completable()
        val session = SessionHandle(completer)
        var releasedFirst = false
        // Runnable::run fires the listener when the future completes and records whether the
        // session was already released then, fixing the order: release before completion.
        future.addListener({ releasedFirst = session.released }, Runnable::run)
        ChannelHandler(session, 0).close()
        assertTrue(future.isDone && releasedFirst)
    }

    @Test
    fun pendingActionCallback() {
        var runs = 0
        val callback = ChannelHandler(Runnable { runs++ }, 7)
        // With 7, success runs the runnable and failure does not, so runs ends at 1.
        callback.onSuccess(null)
        callback.onFailure(IOException())
        assertEquals(1, runs)
    }

    @Test
    fun listResultCallback() {
        val results = List(3) { ResultFuture() }
        val list = arrayListOf(1)
        // With 14, success completes with an equal but separate list, a TimeoutException passes
        // through as the failure, and any other failure such as IOException completes with an
        // empty list.
        ChannelHandler(results[0], 14).onSuccess(list)
        ChannelHandler(results[1], 14).onFailure(TimeoutException())
        ChannelHandler(results[2], 14).onFailure(IOException())
        assertEquals(list, results[0].get())
        assertNotSame(list, results[0].get())
        assertTrue(failure(results[1]) is TimeoutException)
        assertEquals(emptyList<Any>(), results[2].get())
    }

    @Test
    fun instanceCallback() {
        val results = List(3) { completable() }
        // With a completer, the success value is dropped and the future gets null; a
        // CancellationException also yields null, while an IOException fails the future.
        ChannelHandler(results[0].second, 0).onSuccess("ignored")
        ChannelHandler(results[1].second, 0).onFailure(CancellationException())
        ChannelHandler(results[2].second, 0).onFailure(IOException())
        assertEquals(listOf(null, null), results.take(2).map { it.first.get() })
        assertTrue(failure(results[2].first) is IOException)
    }

    @Test
    fun accessibilityMessages() {
        val announced = ArrayList<CharSequence>()
        val root = object : View(context) {
            override fun announceForAccessibility(text: CharSequence) {
                announced.add(text)
            }
        }
        val bridge = io.flutter.view.k_2(root)
        val messages = AccessibilityMessages(10, null, null, null)
        val channel = ChannelHandler(messages, 0)
        val replies = ArrayList<Any?>()
        val tap = hashMapOf("type" to "tap", "nodeId" to 3)
        // This tap arrives before any handler is set and produces no event, yet still gets a null
        // reply.
        channel.onMessage(tap) { replies.add(it) }
        messages.handler = io.flutter.view.a_2(bridge)
        channel.onMessage(tap) { replies.add(it) }
        channel.onMessage(hashMapOf("type" to "announce", "data" to hashMapOf("message" to "hi"))) { replies.add(it) }
        // Only the second tap reaches the bridge, as one click event, and the announce goes
        // straight to the root view; all three messages are answered with null.
        assertEquals(listOf(AccessibilityEvent.TYPE_VIEW_CLICKED), bridge.sent.map { it.eventType })
        assertEquals(listOf<CharSequence>("hi"), announced)
        assertEquals(listOf(null, null, null), replies)
    }

    @Test
    fun rendererAttach() {
        val holder = RendererHolder()
        val renderer = io.flutter.embedding.engine.renderer.FlutterRenderer()
        val listener = ChannelHandler(holder, 0)
        // The renderer is stored on the holder until clearRenderer sets it back to null.
        listener.setRenderer(renderer)
        assertSame(renderer, holder.renderer)
        listener.clearRenderer()
        assertNull(holder.renderer)
    }

    @Test
    fun disableConsent() {
        val controller = ConsentController()
        // disable is checked only through the controller's active flag.
        ChannelHandler(controller, 0).disable()
        assertFalse(controller.active)
    }

    @Test
    fun oneWayBinderCall() {
        val calls = ArrayList<Any>()
        val binder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("service")
                // Records code, flags, the int and the byte array; the first call leaves four
                // entries, and the second raises the count to eight, which passes the limit of
                // four and throws.
                calls.addAll(listOf(code, flags, data.readInt(), data.createByteArray()!!.toList()))
                if (calls.size > 4) throw RemoteException()
                return true
            }
        }
        val client = ServiceClient(ServiceProxy(binder, "service"))
        val source = PendingTask()
        ChannelHandler(RequestPayload(byteArrayOf(5)), 0).transact(client, source)
        assertEquals(listOf(1, 1, 1, listOf<Byte>(5)), calls)
        // The one-way call resolves the task as successful; the payload 5 arrives as the sole
        // byte.
        assertTrue(source.isSuccessful())
        val unset = PendingTask()
        assertThrows(RemoteException::class.java) { ChannelHandler(RequestPayload(byteArrayOf()), 0).transact(client, unset) }
        // The RemoteException leaves transact without touching the second task, which stays
        // incomplete.
        assertFalse(unset.isComplete)
    }

    @Test
    fun processTextChannel() {
        val answers = Answers()
        val processor = object : TextProcessor {
            override fun queryTextActions() = mapOf("id" to "Label")

            override fun processTextAction(id: String, text: String, readOnly: Boolean, result: PendingResult) =
                throw IllegalStateException("busy")
        }
        val channel = ChannelHandler(CallbackBox(18, null, processor, false), 18)
        channel.onMethodCall(MethodCall("ProcessText.queryTextActions", null), answers)
        // The processor throws IllegalStateException("busy"), which must reach the caller as error
        // code "error" with message "busy" instead of escaping onMethodCall.
        channel.onMethodCall(MethodCall("ProcessText.processTextAction", arrayListOf("id", "text", true)), answers)
        // Methods outside the two known names are answered with notImplemented.
        channel.onMethodCall(MethodCall("ProcessText.other", null), answers)
        assertEquals(listOf("success {id=Label}", "error error busy", "notImplemented"), answers.got)
    }

    @Test
    fun sensitiveContentChannel() {
        val answers = Answers()
        val applied = ArrayList<Int>()
        val state = SensitiveChannelState()
        state.delegate = object : SensitivityController {
            override fun currentSensitivity() = 7

            override fun applySensitivity(index: Int) {
                applied.add(index)
            }
        }
        val channel = ChannelHandler(state, 0)
        channel.onMethodCall(MethodCall("SensitiveContent.getContentSensitivity", null), answers)
        channel.onMethodCall(MethodCall("SensitiveContent.setContentSensitivity", 5), answers)
        channel.onMethodCall(MethodCall("SensitiveContent.setContentSensitivity", 1), answers)
        channel.onMethodCall(MethodCall("SensitiveContent.isSupported", null), answers)
        val unknown = "error error contentSensitivityIndex 5 not known to the SensitiveContentChannel."
        // The delegate reports 7 but the reply is 3, so the value is translated before it is
        // returned; index 5 is rejected with an error before reaching the delegate, while 1 is
        // applied and answered with null.
        assertEquals(listOf("success 3", unknown, "success null", "success true"), answers.got)
        assertEquals(listOf(1), applied)
    }

    @Test
    fun mouseCursor() {
        val view = HostView(context)
        val cursor = ChannelHandler(CursorState(view), 0)
        // "click" selects system icon 1002 and any unrecognised name falls back to 1000.
        cursor.setCursorIcon("click")
        assertEquals(PointerIcon.getSystemIcon(context, 1002), view.pointerIcon)
        cursor.setCursorIcon("unknown")
        assertEquals(PointerIcon.getSystemIcon(context, 1000), view.pointerIcon)
    }

    @Test
    fun jobSchedulerIds() {
        val database = WorkDatabase_Impl()
        val preferences = database.j()
        val ids = ChannelHandler(database, 0)
        val key = "next_job_scheduler_id"
        // A fresh counter hands out 0, 1, 2 with a maximum of 10.
        assertEquals(listOf(0, 1, 2), List(3) { ids.nextJobSchedulerId(10) })
        preferences.insertPreference(PreferenceEntry(key, 12))
        // A stored value of 12 lies past the maximum of 10, so the counter restarts: 0 is returned
        // and 1 is stored as the next id.
        assertEquals(0, ids.nextJobSchedulerId(10))
        assertEquals(1L, preferences.getLongValue(key))
        preferences.insertPreference(PreferenceEntry(key, Int.MAX_VALUE.toLong()))
        // At the maximum the stored value Int.MAX_VALUE is still returned, and the next stored
        // value wraps to 0 instead of overflowing.
        assertEquals(Int.MAX_VALUE, ids.nextJobSchedulerId(Int.MAX_VALUE))
        assertEquals(0L, preferences.getLongValue(key))
    }

    @Test
    fun createService() {
        // With 22 an AppHolder yields an ApplicationService over the same Application; with 0 an
        // AdContext yields a ConsentService paired with the default source.
        val service = ChannelHandler(AppHolder(context), 22).createService() as ApplicationService
        assertSame(context, service.application)
        val ads = app.ads.AdContext()
        val consent = ChannelHandler(ads, 0).createService() as ConsentService
        assertEquals(listOf(ads, ConsentDefaults.SOURCE), listOf(consent.context, consent.source))
    }

    @Test
    fun sortInPlace() {
        val list = mutableListOf(3, 1, 2)
        // A null comparator sorts by natural order in place and returns the very same list.
        assertSame(list, ChannelHandler(null, 0).transform(list))
        assertEquals(listOf(1, 2, 3), list)
        // The comparator b - a reverses the order, giving 3, 2, 1.
        ChannelHandler(Comparator<Int> { a, b -> b - a }, 0).transform(list)
        assertEquals(listOf(3, 2, 1), list)
    }
}
