/*
 * Robolectric tests that drive DispatchHandler and related helpers through a real HostActivity and
 * its Flutter engine, checking each side's observable effects. Channel tests encode a method call,
 * feed it to the Dart executor as if it came from Dart, and decode whatever reply comes back.
 * Messages that Android sends towards Dart are captured by a fake Dart side that records them and
 * answers each one. The remaining tests build a DispatchHandler around a single collaborator
 * (camera state, futures, preferences, files, remote config, sockets) and assert on that
 * collaborator's state, on returned values or on log lines written under fixed tags.
 */
package app.channel.handlers

import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Looper
import android.util.*
import android.view.KeyEvent
import androidx.lifecycle.F
import androidx.work.impl.WorkDatabase_Impl
import appset.AppSetIdInfo
import bundles.PairBundle
import camera.*
import camera2.*
import cameraimpl.*
import capturenode.CaptureNodeState
import capturepipeline.*
import com.google.android.gms.internal.ads.Sc
import components.Deferred
import dberrors.DbError
import executors.SerialExecutor
import firebasedb.*
import flutterplatform.*
import futures.ResultFuture
import host.HostActivity
import imagecapture.RequestDispatcher
import io.flutter.plugin.common.*
import java.io.EOFException
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import preferences.Preference
import remoteconfig.*
import rollouts.RolloutAssignment
import rxdisposable.Disposable
import rxobservers.SingleObserver
import rxsingle.DoOnSuccessSingle
import sessions.SessionWorker
import solver.*
import transport.*
import work.Failure
import work.State

@RunWith(RobolectricTestRunner::class)
class DispatchHandlerTest {
    /**
     * The activity is created lazily, so tests that never touch it do not pay for setup; the first
     * access runs the full lifecycle through setup().
     */
    private val activity by lazy { Robolectric.buildActivity(HostActivity::class.java).setup().get() }
    /**
     * Read on every access rather than stored, so it always refers to the engine of the one lazily
     * built activity.
     */
    private val dart get() = activity.flutterEngine.dartExecutor

    /** What a call from the Dart side was answered. */
    private fun call(channel: String, codec: MethodCodec, method: String, args: Any? = null): Any? {
        // This sentinel stays in place if the handler never replies synchronously, which tells an
        // unanswered call apart from one answered with null.
        var answer: Any? = "no answer"
        dart.handleMessageFromDart(channel, codec.encodeMethodCall(MethodCall(method, args))) {
            // A null reply is the channel's way of saying no handler took the method. An error
            // envelope makes decodeEnvelope throw FlutterException, which is returned as the
            // answer so tests can check its message.
            answer = if (it == null) "not implemented" else try { codec.decodeEnvelope(it) } catch (e: FlutterException) { e }
        }
        return answer
    }

    /** The messages the Android side sends to the Dart side, decoded as JSON; each is answered {"handled": true}. */
    private fun dartSide() = ArrayList<Any?>().also { sent ->
        dart.setDartSide { _, message, reply ->
            sent.add(JSONMessageCodec.INSTANCE.decodeMessage(message))
            // Every captured message is answered {"handled": true}, so the Android sender treats
            // the event as consumed and does not wait for a reply.
            reply.reply(JSONMessageCodec.INSTANCE.encodeMessage(JSONObject().put("handled", true)))
        }
    }

    @Test
    fun platformChannel() {
        val platform = JSONMethodCodec.INSTANCE
        // A successful setPreferredOrientations call answers null. Both landscape orientations
        // together map to the user landscape constant checked on the next line.
        assertNull(call("flutter/platform", platform, "SystemChrome.setPreferredOrientations", listOf("DeviceOrientation.landscapeLeft", "DeviceOrientation.landscapeRight")))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.requestedOrientation)
        call("flutter/platform", platform, "SystemChrome.setSystemUIOverlayStyle", mapOf("statusBarColor" to -16777216, "statusBarIconBrightness" to "Brightness.dark"))
        // -16777216 is 0xFF000000 as a signed int, which is opaque black; the window colour must
        // match the requested value exactly.
        assertEquals(-16777216, activity.window.statusBarColor)
        // An unknown mode name is turned into an error envelope rather than an exception thrown on
        // the test thread.
        assertEquals("No such SystemUiMode: x", (call("flutter/platform", platform, "SystemChrome.setEnabledSystemUIMode", "x") as FlutterException).message)
        assertEquals("not implemented", call("flutter/platform", platform, "Clipboard.getData"))
        assertEquals("not implemented", call("flutter/platform_views", StandardMethodCodec.INSTANCE, "create"))
        // dispose is handled on this channel, but an id with no platform view behind it comes back
        // as an error naming that id.
        assertEquals("Trying to dispose a platform view with unknown id: 5", (call("flutter/platform_views", StandardMethodCodec.INSTANCE, "dispose", 5) as FlutterException).message)

        val h = DispatchHandler(26)
        // Each name gets the "DeviceOrientation." prefix before conversion, matching the strings
        // that arrive on the platform channel.
        fun orientation(vararg names: String) = DispatchHandler.toRequestedOrientations(h, JSONArray(names.map { "DeviceOrientation.$it" }))
        // These are ActivityInfo values: 1 portrait, 9 reverse portrait, 12 user portrait, 8
        // reverse landscape, 13 full user and -1 unspecified. Both portrait directions widen to
        // user portrait, all four directions to full user, and an empty list leaves the
        // orientation unspecified.
        assertEquals(listOf(1, 9, 12, 8, 13, -1), listOf(orientation("portraitUp"), orientation("portraitDown"), orientation("portraitDown", "portraitUp"),
            orientation("landscapeRight", "portraitDown"), orientation("portraitUp", "landscapeLeft", "portraitDown", "landscapeRight"), orientation()))
        // An unknown orientation name surfaces as NoSuchFieldException.
        assertThrows(NoSuchFieldException::class.java) { orientation("sideways") }
        assertEquals(listOf(2, 4), listOf("immersive", "edgeToEdge").map { DispatchHandler.parseSystemUiMode(h, "SystemUiMode.$it") })
        assertEquals(listOf(SystemUiOverlay.BOTTOM_OVERLAYS), DispatchHandler.parseSystemUiOverlays(h, JSONArray(listOf("SystemUiOverlay.bottom"))))
    }

    @Test
    fun keyEventsAndKeyboardState() {
        val sent = dartSide()
        val standard = StandardMethodCodec.INSTANCE
        // Arguments are down time, event time, action, key code, repeat count, meta state, device
        // id -1 and scan code 30.
        activity.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, -1, 30))
        val event = sent.single() as JSONObject
        // KEYCODE_A is 29. The character is derived from the key code, and the scan code is passed
        // through unchanged.
        assertEquals(listOf("keydown", 29, "a", 30), listOf(event["type"], event["keyCode"], event["character"], event["scanCode"]))
        // While A is held, the keyboard state maps its scan code 30 to its key code 29; the codec
        // decodes both as Long.
        assertEquals(mapOf(30L to 29L), call("flutter/keyboard", standard, "getKeyboardState"))
        assertEquals("not implemented", call("flutter/keyboard", standard, "other"))

        val answers = ArrayList<Boolean>()
        val responder = DispatchHandler(support.MultiAdapter(dart))
        // The key-up event is forwarded to the Dart side, whose {"handled": true} reply completes
        // the callback with true.
        responder.handleEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)) { answers.add(it) }
        // This constructor builds an ACTION_MULTIPLE event carrying the characters "ab". The
        // responder answers false and sends nothing, so only the key-up is added to sent.
        responder.handleEvent(KeyEvent(0, "ab", -1, 0)) { answers.add(it) }
        assertEquals(listOf(true, false), answers)
        assertEquals(2, sent.size)
        // Creating the holder registers a handler on flutter/keyboard in place of the earlier one,
        // so a method that previously answered "not implemented" now receives an empty map.
        input.KeyboardHolder(dart)
        assertEquals(emptyMap<Any, Any>(), call("flutter/keyboard", standard, "other"))
    }

    @Test
    fun basicMessageHandler() {
        val channel = Sc(dart, "echo", StandardMessageCodec.INSTANCE, null, 4)
        // The handler throws for "boom" instead of replying, which exercises the channel's own
        // error path.
        channel.t { message, reply -> if (message == "boom") throw IllegalStateException() else reply.reply("got $message") }
        val replies = ArrayList<Any?>()
        for (message in listOf("hi", "boom")) {
            dart.handleMessageFromDart("echo", StandardMessageCodec.INSTANCE.encodeMessage(message)) { replies.add(StandardMessageCodec.INSTANCE.decodeMessage(it)) }
        }
        // The thrown exception becomes a null reply, so the caller is still answered; the failure
        // is logged under the channel's tag.
        assertEquals(listOf("got hi", null), replies)
        assertEquals("Failed to handle message", ShadowLog.getLogsForTag("BasicMessageChannel#echo").single().msg)
    }

    @Test
    fun settingsReply() {
        val store = SharedStore(getApplication())
        val (first, second) = SentConfiguration(1) to SentConfiguration(2)
        store.queue.addAll(listOf(first, second))
        // A null reply takes the first queued configuration out of the queue and leaves later ones
        // in order, logging a single line.
        DispatchHandler(0, first, store).reply(null)
        assertEquals(listOf(second), store.queue.toList())
        assertEquals(1, ShadowLog.getLogsForTag("SettingsChannel").size)
    }

    @Test
    fun useCaseAttachState() {
        val state = DispatchHandler("0", 16)
        val configs = List(3) { SessionConfig() }
        // Both stored use cases start attached. Only "b" is also marked active on the next line.
        val infos = configs.take(2).map { UseCaseAttachInfo(it, UseCaseConfig(35), StreamSpec(Size(1, 1)), null).apply { attached = true } }
        infos[1].active = true
        @Suppress("UNCHECKED_CAST")
        (state.secondary as MutableMap<String, UseCaseAttachInfo>).putAll(mapOf("a" to infos[0], "b" to infos[1]))
        // Updating "b" swaps in configs[2] and the 34 input format while keeping its attached and
        // active flags.
        state.updateUseCase("b", configs[2], UseCaseConfig(34), StreamSpec(Size(2, 2)), null)
        // "x" has no existing entry, so this update neither attaches it nor adds configs[1] to any
        // builder.
        state.updateUseCase("x", configs[1], UseCaseConfig(34), StreamSpec(Size(2, 2)), null)
        // Only "b" is both active and attached, so the active builder holds only its new config.
        assertEquals(listOf(configs[2]), state.getActiveAndAttachedBuilder().sessionConfigs)
        assertEquals(listOf(configs[0], configs[2]), state.getAttachedBuilder().sessionConfigs)
        // Order follows the map's insertion order: "a" keeps format 35 and "b" now reports 34.
        assertEquals(listOf(35, 34), state.getAttachedUseCaseConfigs().map { (it as UseCaseConfig).getInputFormat() })
        assertEquals(listOf(true, false), listOf(state.isUseCaseAttached("a"), state.isUseCaseAttached("x")))
    }

    @Test
    fun suggestedStreamSpecs() {
        val specs = DispatchHandler(DeviceManager())
        // Camera "0" is the only id the registry knows, with 1920x1080 as its recorded size.
        specs.secondary = SurfaceCombinationRegistry().apply { supportedCombinations["0"] = SupportedSurfaceCombination(Size(1920, 1080)) }
        val info = CameraInfoInternal("0", null, mapOf(35 to listOf(Size(640, 480), Size(4000, 3000), Size(1280, 720))))
        val attached = UseCase(UseCase.PREVIEW, PreviewConfig(35, 2)).apply { attachedStreamSpec = StreamSpec(Size(640, 480)) }
        val added = UseCase(UseCase.VIDEO_CAPTURE, UseCaseConfig(35))
        val result = specs.getSuggestedStreamSpecs(0, info, arrayListOf(added), listOf(attached), support.MultiAdapter(OptionsBundle(emptyMap())), Range(0, 0))
        // The already attached preview keeps its attached 640x480. The added video use case gets
        // 1280x720, which is the largest of the camera's three sizes that fits within 1920x1080;
        // 4000x3000 exceeds it.
        assertEquals(listOf(Size(640, 480), Size(1280, 720)), listOf(attached, added).map { (result[it] as StreamSpec).resolution })
        val other = CameraInfoInternal("1", Rect(0, 0, 10, 10), emptyMap())
        // Camera "1" has no entry in the registry, so asking for specs for it throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { specs.getSuggestedStreamSpecs(0, other, arrayListOf(added), emptyList(), support.MultiAdapter(OptionsBundle(emptyMap())), Range(0, 0)) }
    }

    @Test
    fun captureCallbacks() {
        val errors = ArrayList<CaptureError>()
        var finished = 0
        val tracker = CaptureRequestTracker(RequestDispatcher(CaptureInputSpec { errors.add(it) })) { finished++ }
        // Each submission wraps request id 7 and a processing request whose aborted flag is given.
        fun submit(aborted: Boolean) = DispatchHandler(14, PairBundle(0, arrayListOf(CaptureConfig(7)), ProcessingRequest(aborted), false), tracker)
        submit(false).onFailure(RuntimeException())
        submit(true).onFailure(RuntimeException())
        submit(false).onSuccess(null)
        // Of the three outcomes, only the failure of the non-aborted request reports an error, and
        // that error carries request id 7.
        assertEquals(listOf(7 to "Failed to submit capture request"), errors.map { it.requestId to it.exception.message })
        // Two of the three submissions reach the tracker's finish callback.
        assertEquals(2, finished)

        val request = CaptureRequest(3)
        val node = CaptureNodeState().apply { currentRequest = request; pendingBundle = PairBundle(0, null, "image", false) }
        // A failure for the node's current request clears that request and drops the image held as
        // the pending bundle's second element.
        DispatchHandler(13, request, node).onFailure(RuntimeException())
        assertEquals(listOf(null, null), listOf(node.currentRequest, (node.pendingBundle as PairBundle).second))
    }

    @Test
    fun doOnSuccessObserver() {
        val seen = ArrayList<Any?>()
        val downstream = object : SingleObserver {
            override fun onSubscribe(disposable: Disposable) {}
            override fun onSuccess(obj: Any?) { seen.add("downstream $obj") }
            override fun onError(e: Throwable) { seen.add(e.message) }
        }
        // The consumer sees the value before the downstream observer.
        DispatchHandler(7, downstream, DoOnSuccessSingle(rxfunctions.Consumer { seen.add(it) })).onSuccess(5)
        // When the consumer throws, the downstream observer gets onError with that exception
        // instead of onSuccess, so "downstream 6" never appears.
        DispatchHandler(7, downstream, DoOnSuccessSingle(rxfunctions.Consumer { throw Exception("refused $it") })).onSuccess(6)
        assertEquals(listOf(5, "downstream 5", "refused 6"), seen)
    }

    @Test
    fun operationState() {
        val done = DispatchHandler(3)
        val future = done.secondary as ResultFuture
        assertFalse(future.isDone)
        // Marking the state completes the future synchronously.
        done.markState(State.SUCCESS)
        assertSame(State.SUCCESS, future.get())
        // The primary value is only set once the main looper runs its queued work, so the looper
        // is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(State.SUCCESS, (done.primary as F).value)
        val cause = IllegalStateException()
        val failed = DispatchHandler(3).apply { markState(Failure(cause)) }
        // A Failure state fails the future, and get() wraps the stored cause in
        // ExecutionException.
        assertSame(cause, assertThrows(ExecutionException::class.java) { (failed.secondary as ResultFuture).get() }.cause)
    }

    @Test
    fun preferences() {
        val dao = DispatchHandler(WorkDatabase_Impl())
        dao.insertPreference(Preference("k", 42))
        // Inserting under the same key replaces the stored value, so reading "k" gives 43.
        dao.insertPreference(Preference("k", 43))
        dao.insertPreference(Preference("n", null))
        // A key stored with null and a key never inserted both read as null.
        assertEquals(listOf(43L, null, null), listOf("k", "n", "none").map(dao::getLongValue))
    }

    @Test
    fun snapshot() {
        val map = DispatchHandler(26)
        @Suppress("UNCHECKED_CAST")
        val values = map.primary as HashMap<Any?, Any?>
        values["a"] = 1
        val first = map.snapshot()
        values["b"] = 2
        // Once taken, the snapshot is reused even after the map changes, so it still holds only
        // "a".
        assertSame(first, map.snapshot())
        assertEquals(mapOf("a" to 1), first)
    }

    @Test
    fun atomicFileWrite() {
        val dir = File(getApplication().cacheDir, "atomic")
        val file = File(dir, "x")
        DispatchHandler(file).startWrite().use { it.write("old".toByteArray()) }
        DispatchHandler(file).startWrite().use { it.write("new".toByteArray()) }
        // The second write leaves the new bytes in the file and the previous contents in a sibling
        // file with a ".bak" suffix.
        assertEquals(listOf("new", "old"), listOf(file.readText(), File(dir, "x.bak").readText()))
    }

    @Test
    fun rolloutsState() {
        val metadata = JSONArray("""[{"rolloutId":"r1","variantId":"v1","affectedParameterKeys":["k","j"]},{"rolloutId":"r2","variantId":"v2","affectedParameterKeys":["d"]}]""")
        // Values are looked up in the first client's container and then the second's: "k" resolves
        // to "x" and "d" to "y".
        val handler = DispatchHandler(0, ConfigCacheClient(ConfigContainer(JSONObject("""{"k":"x"}"""), metadata, 9)),
            ConfigCacheClient(ConfigContainer(JSONObject("""{"d":"y"}"""), JSONArray(), 0)))
        val assignments = handler.toRolloutsState(ConfigContainer(JSONObject(), metadata, 9)).rolloutAssignments
        // "j" has no value in either container, so it yields no assignment. The 9 in both
        // assignments comes from the container passed to toRolloutsState.
        assertEquals(setOf(RolloutAssignment("r1", "v1", "k", "x", 9), RolloutAssignment("r2", "v2", "d", "y", 9)), assignments)
        // A metadata entry with no ids or keys makes the conversion throw ConfigClientException.
        assertThrows(configerrors.ConfigClientException::class.java) { handler.toRolloutsState(ConfigContainer(JSONObject(), JSONArray("[{}]"), 9)) }
    }

    @Test
    fun writeCompletion() {
        val told = ArrayList<DbError?>()
        val request = WriteRequest(Path("/a"), CompletionListener { error, _ -> told.add(error) })
        // A result with no error code tells the completion listener null.
        DispatchHandler(0, request, Repository()).onRequestResult(null, null)
        DispatchHandler(0, request, Repository()).onRequestResult("permission_denied", "no")
        assertEquals(listOf(null, "permission_denied"), told.map { it?.code })
        // An error code produces a DbError for the listener and one log line naming the path, code
        // and message.
        assertEquals("Persisted write at /a failed: DatabaseError: permission_denied: no", ShadowLog.getLogsForTag("RepoOperation").single().msg)
    }

    @Test
    fun websocketGlue() {
        val out = java.io.ByteArrayOutputStream()
        val worker = SessionWorker(SerialExecutor(Runnable::run))
        val socket = DispatchHandler(worker, FramedWriter(out))
        socket.writeMessage("hi")
        val frame = out.toByteArray()
        // In the WebSocket framing standard, 0x81 is a final text frame and 0x82 is the mask bit
        // with payload length 2.
        assertEquals(listOf(0x81, 0x82), frame.take(2).map { it.toInt() and 0xff })
        // The four-byte mask starts at offset 2 and the payload at offset 6. XOR-ing each payload
        // byte with the mask byte at the same index recovers "hi".
        assertEquals("hi", String(ByteArray(2) { (frame[6 + it].toInt() xor frame[2 + it].toInt()).toByte() }))
        socket.dispatchFrame(Frame(null, EOFException()))
        // Dispatching a frame that carries an EOFException closes the session worker.
        assertTrue(worker.closed)
    }

    @Test
    fun deferredHandOff() {
        var ran = 0
        val provider = DispatchHandler(0, SerialExecutor(Runnable::run), Runnable { ran++ })
        val handler = DispatchHandler(Deferred().apply { provide(provider) })
        // Providing the provider to the Deferred hands it to the handler at once, and the direct
        // executor runs the runnable exactly once.
        assertEquals(1, ran)
        @Suppress("UNCHECKED_CAST")
        (handler.secondary as AtomicReference<Any?>).set(provider)
        // Once the provider itself is stored in the reference, handing it over again is expected
        // to end in ClassCastException.
        assertThrows(ClassCastException::class.java) { handler.handle(provider) }
    }

    @Test
    fun appSetIdLookup() {
        val first = DispatchHandler(getApplication()).getAppSetIdInfo().result() as AppSetIdInfo
        val second = DispatchHandler(getApplication()).getAppSetIdInfo().result() as AppSetIdInfo
        // Separate handlers backed by the shared store report the same id.
        assertEquals(first.id, second.id)
        assertSame(DispatchHandler(getApplication()).secondary, SharedStore.instance)
    }

    @Test
    fun handlerBoundServiceProvider() {
        val provider = DispatchHandler(0, providers.InstanceProvider { providers.ServiceConfig() }, DependencyFactory())
        val service = provider.get() as providers.HandlerBoundService
        assertSame(Looper.getMainLooper(), service.handler.looper)
        // The service's handler runs on the main looper, but each get() builds a new dependency.
        assertNotSame(service.dependency, (provider.get() as providers.HandlerBoundService).dependency)
    }

    @Test
    fun goalVariableString() {
        val accessor = DispatchHandler(GoalRow())
        // With no variable and no strengths the string is an empty bracket pair followed by null.
        assertEquals("[ ] null", accessor.toString())
        accessor.primary = SolverVariable("x").apply { for (i in 0 until 9) strengthVector[i] = i + 1f }
        // The nine strength entries are printed in order, followed by the variable's name.
        assertEquals("[ 1.0 2.0 3.0 4.0 5.0 6.0 7.0 8.0 9.0 ] x", accessor.toString())
    }
}
