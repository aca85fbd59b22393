/*
 * Robolectric tests for MultiHandler, which is built from different argument lists, often with a
 * leading int, each choosing one role. The roles include text state maps, message sending,
 * forwarding of success, completion and errors, a deferred task gate, a tree write view with event
 * generation, event recording, backend lookup, motion event tracking, live state observers, image
 * tagging, data sources, consent requests and text input watching. A HostActivity's Flutter engine
 * receives method calls on its system channels as if they came from Dart. Top-level helpers build
 * node trees, order nodes by value, record callbacks and register transport backends in the
 * manifest.
 */
package app.platform

import android.content.pm.ServiceInfo
import android.os.*
import android.util.LongSparseArray
import android.view.*
import androidx.lifecycle.F
import camera.ImageFrame
import capture.CaptureTag
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.internal.ads.*
import consent.*
import database.*
import deferred.DeferredCallback
import errors.CombinedException
import executors.SerialExecutor
import rxdisposable.Disposable
import holders.ValueHolder
import host.*
import imaging.*
import info.FrameInfo
import io.flutter.plugin.common.*
import java.util.PriorityQueue
import java.util.concurrent.Executor
import media.*
import rxinternal.DisposableSlot
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import providers.Deferred
import reactive.*
import reader.ImageReaderAdapter
import request.RequestParameters
import snapshot.*
import support.PathTree
import view.*
import widget.TextInput

/** A node tree from pairs of key and value (a leaf value, or another tree). */
fun tree(vararg children: Pair<String, Any>): TreeNode = children.fold(BlankNode.INSTANCE) { node, (key, value) ->
    node.updateChild(NodeKey(key), value as? TreeNode ?: TreeNode(value))
}

/** Orders children by their int values. */
val byValue = object : NodeIndex() {
    // The result is negative when a's value is smaller, so children sort in ascending order: with
    // a=2 and b=1, compare gives 1 and b comes first.
    override fun compare(a: KeyedNode, b: KeyedNode) = (a.node.value as Int) - (b.node.value as Int)
}

/** Records what it is told. */
class Calls : SingleListener, MaybeListener, CompletionListener, StateObserver {
    /**
     * Every callback appends here in arrival order: values as given, and the strings emit and
     * complete for callbacks that carry no value.
     */
    val calls = ArrayList<Any?>()
    override fun emit(handle: Disposable) { calls.add("emit") }
    override fun onSuccess(value: Any?) { calls.add(value) }
    override fun notifyComplete() { calls.add("complete") }
    override fun onError(error: Throwable) { calls.add(error) }
    override fun onNewData(value: Any?) { calls.add(value) }
}

/** Lists [names] in the manifest as the transport backends of CctBackendFactory. */
fun registerBackends(names: String) = shadowOf(getApplication().packageManager).addOrUpdateService(ServiceInfo().apply {
    name = TransportBackendDiscovery::class.java.name
    packageName = getApplication().packageName
    // The value is a comma-separated list of names; backendRegistry passes one with a blank entry
    // in the middle.
    metaData = Bundle().apply { putString("backend:" + CctBackendFactory::class.java.name, names) }
})

@RunWith(RobolectricTestRunner::class)
class MultiHandlerTest {
    // Lazy, so only the tests that use the activity pay for building it and its Flutter engine.
    private val activity by lazy { Robolectric.buildActivity(HostActivity::class.java).setup().get() }

    // Encodes the call with the codec and hands it to the engine as if Dart had sent it; the
    // answer is read as soon as this returns, so a reply that comes later leaves "no answer".
    private fun call(channel: String, codec: MethodCodec, method: String, args: Any? = null): Any? {
        var answer: Any? = "no answer"
        activity.flutterEngine.dartExecutor.handleMessageFromDart(channel, codec.encodeMethodCall(MethodCall(method, args))) {
            // A null reply means no handler took the method, and an error envelope is turned into
            // its message so the tests can compare strings.
            answer = if (it == null) "not implemented" else try { codec.decodeEnvelope(it) } catch (e: FlutterException) { e.message }
        }
        return answer
    }

    @Test
    fun buildTextState() = assertEquals(
        mapOf("text" to "abc", "selectionBase" to 1, "selectionExtent" to 2, "composingBase" to -1, "composingExtent" to -1),
        MultiHandler.buildTextState("abc", 1, 2, -1, -1),
    )

    @Test
    fun systemChannelsAnswerOnTheEngine() {
        val json = JSONMethodCodec.INSTANCE
        // A missing string resource answers null, not an error.
        assertNull(call("flutter/localization", json, "Localization.getStringResource", mapOf("key" to "missing")))
        assertNull(call("flutter/textinput", json, "TextInput.setClient", listOf(3, emptyMap<String, Any>())))
        assertEquals("not implemented", call("flutter/textinput", json, "TextInput.show"))
        // The platform views channel reports an unknown id as an error, and call returns that
        // error's message.
        assertEquals("Trying to dispose a platform view with unknown id: 5", call("flutter/platform_views_2", StandardMethodCodec.INSTANCE, "dispose", 5))
    }

    @Test
    fun processTextStartsTheChosenActivity() {
        val std = StandardMethodCodec.INSTANCE
        val upper = android.content.ComponentName("tools", "tools.Upper")
        // Registers tools.Upper as a PROCESS_TEXT handler for plain text so that the query lists
        // it.
        shadowOf(activity.packageManager).addActivityIfNotPresent(upper)
        shadowOf(activity.packageManager).addIntentFilterForActivity(upper, android.content.IntentFilter(android.content.Intent.ACTION_PROCESS_TEXT, "text/plain"))
        assertEquals(setOf("tools.Upper"), (call("flutter/processtext", std, "ProcessText.queryTextActions") as Map<*, *>).keys)
        // An id that is not among the queried activities answers an error.
        assertEquals("Text processing activity not found", call("flutter/processtext", std, "ProcessText.processTextAction", listOf("tools.Lower", "abc", false)))
        var answer: Any? = null
        // Sent directly instead of through call, because the answer arrives only after the started
        // activity returns a result.
        activity.flutterEngine.dartExecutor.handleMessageFromDart("flutter/processtext", std.encodeMethodCall(MethodCall("ProcessText.processTextAction", listOf("tools.Upper", "abc", false)))) { answer = std.decodeEnvelope(it) }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("abc", started.intent.getStringExtra(android.content.Intent.EXTRA_PROCESS_TEXT))
        // Delivering RESULT_OK with the changed text completes the pending reply with ABC.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, android.content.Intent().putExtra(android.content.Intent.EXTRA_PROCESS_TEXT, "ABC"))
        assertEquals("ABC", answer)
    }

    @Test
    fun sensitiveContentOfTheActivity() {
        val std = StandardMethodCodec.INSTANCE
        // Setting a known level answers null and reading it back gives 1, while 5 is outside the
        // known indices and answers an error.
        assertNull(call("flutter/sensitivecontent", std, "SensitiveContent.setContentSensitivity", 1))
        assertEquals(1, call("flutter/sensitivecontent", std, "SensitiveContent.getContentSensitivity"))
        assertEquals("contentSensitivityIndex 5 not known to the SensitiveContentChannel.", call("flutter/sensitivecontent", std, "SensitiveContent.setContentSensitivity", 5))
    }

    @Test
    fun methodCallFailureAnswersItsTrace() {
        val dart = activity.flutterEngine.dartExecutor
        // A handler that throws is answered with an error envelope, which decodeEnvelope turns
        // back into a FlutterException.
        messaging.NamedChannel(dart, "c", messaging.BinaryCodec.INSTANCE, null).setHandler { _, _ -> throw IllegalStateException("boom") }
        var error: FlutterException? = null
        dart.handleMessageFromDart("c", StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("m", null))) {
            error = assertThrows(FlutterException::class.java) { StandardMethodCodec.INSTANCE.decodeEnvelope(it) }
        }
        assertEquals("boom", error!!.message)
        // details holds the exception's trace text, which names both the class and the message.
        assertTrue((error!!.details as String).contains("IllegalStateException: boom"))
    }

    @Test
    fun sendMessage() {
        var sent: Any? = null
        val channel = Sc(activity.flutterEngine.dartExecutor, "c", app.channels.StandardCodec.INSTANCE, null, 4)
        // The reply given to MultiHandler receives the encoded message, and decoding it gives back
        // the value that was sent.
        MultiHandler(0, BinaryMessenger.BinaryReply { sent = StandardMessageCodec.INSTANCE.decodeMessage(it) }, ValueHolder(null, channel)).sendMessage("hi")
        assertEquals("hi", sent)
    }

    @Test
    fun singleAndMaybeForwarding() {
        val single = Calls()
        val maybe = Calls()
        val subscription = DisposableSlot()
        val handle = object : Disposable {}
        // With kind 6, emit is not passed on to the listener; only the success value reaches it.
        MultiHandler(6, DisposableSlot(), single).apply { emit(handle); onSuccess(1) }
        // With kind 11, emit stores the handle in the DisposableSlot, and success and completion
        // reach the listener in that order.
        MultiHandler(11, maybe, subscription).apply { emit(handle); onSuccess(2); notifyComplete() }
        assertEquals(listOf(1), single.calls)
        assertEquals(listOf(2, "complete"), maybe.calls)
        assertSame(handle, subscription.get())
    }

    @Test
    fun errorBecomesCompletion() {
        val listener = Calls()
        // With a completion action present, an error becomes a completion call on the listener.
        MultiHandler(8, listener, object : actions.CompleteAction {}).onError(RuntimeException())
        // Without an action, the listener receives a CombinedException holding two exceptions
        // instead.
        MultiHandler(8, listener, null).onError(RuntimeException())
        assertEquals("complete", listener.calls[0])
        assertEquals(2, (listener.calls[1] as CombinedException).exceptions.size)
    }

    @Test
    fun errorConsumerRunsFirst() {
        val listener = Calls()
        val error = RuntimeException()
        // The consumer throws while it handles the error, and the listener gets both errors
        // combined, with the original first.
        MultiHandler(0, listener, observers.CallbackObserver(functions.ErrorConsumer { throw IllegalStateException() })).onError(error)
        assertSame(error, (listener.calls.single() as CombinedException).exceptions[0])
    }

    @Test
    fun deferredGate() {
        val ran = ArrayList<String>()
        val pending = Deferred()
        // The gate holds scheduled tasks until the Deferred has a value.
        val gate = MultiHandler(pending)
        val holder = ValueHolder(support.TaskExecutor(Executor { it.run() }), DeferredCallback { ran.add("ran") })
        gate.scheduleTask(holder)
        // Providing the value runs the waiting task at once through the direct executor.
        pending.provide("value")
        assertEquals(listOf("ran"), ran)
        // After the value has arrived, scheduling the same holder again fails with
        // ClassCastException.
        assertThrows(ClassCastException::class.java) { gate.scheduleTask(holder) }
    }

    @Test
    fun writeTreeView() {
        val b = NodeKey("b")
        // The pending writes hold only b set to 2.
        val writes = PathTree(null, PathTree.Children().apply { put(b, PathTree(TreeNode(2))) })
        val view = MultiHandler(0, NodePath.EMPTY, SyncState(PendingWrites(writes)))
        // The writes overlay the server snapshot: b's server value 9 is replaced by 2, and a is
        // kept.
        assertEquals(tree("a" to 1, "b" to 2), view.computeServerSnap(tree("a" to 1, "b" to 9)))
        assertEquals(TreeNode(2), view.completeNodeAt(NodePath(b)))
        // With an empty tree as the third argument, the event snapshot for b is null, while a
        // value present in the tree is returned for a.
        assertNull(view.calcEventSnap(NodePath(b), null, tree()))
        assertEquals(TreeNode(1), view.calcEventSnap(NodePath(NodeKey("a")), null, tree("a" to 1)))
        // A null third argument throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { view.calcEventSnap(NodePath(b), null, null) }
        val cache = CachedSnapshot(SortedNode(tree("c" to 3), DefaultIndex.INSTANCE), false, false)
        // computeEventSnap reads the child from the cached snapshot, and a missing child gives
        // null.
        assertEquals(TreeNode(3), view.computeEventSnap(NodeKey("c"), cache))
        assertNull(view.computeEventSnap(NodeKey("d"), cache))
    }

    @Test
    fun eventsSortedWithPreviousKeys() {
        // Sorted by value, b (1) comes before a (2).
        val cache = SortedNode(tree("a" to 2, "b" to 1), byValue)
        val changes = arrayListOf(NodeChange(2, SortedNode(TreeNode(2), byValue), NodeKey("a"), null, null), NodeChange(2, SortedNode(TreeNode(1), byValue), NodeKey("b"), null, null))
        val listener = object : EventListenerEntry() {
            override fun respondsTo(eventType: Int) = eventType == 2
            override fun createEvent(change: NodeChange, spec: ViewSpec) = "${change.childKey}<${change.previousKey}"
        }
        val events = ArrayList<Any?>()
        // Changes are reported in index order, each with the key before it, so b has no previous
        // key and a comes after b.
        MultiHandler(ViewSpec(ViewSpec.Params(byValue))).generateEventsForIndex(events, 2, changes, listOf(listener), cache)
        assertEquals(listOf("b<null", "a<b"), events)
        val other = MultiHandler(ViewSpec(ViewSpec.Params(DefaultIndex.INSTANCE)))
        // The spec's index must match the one the cache is sorted by, or IllegalArgumentException
        // is thrown.
        assertThrows(IllegalArgumentException::class.java) { other.generateEventsForIndex(events, 2, changes, listOf(listener), cache) }
    }

    @Test
    fun recordEvent() {
        val repository = DataRepository()
        val handler = MultiHandler(0, SyncState(PendingWrites(PathTree(null))), callbacks.CallbackHolder(repository, 0))
        // A repeated pair of name and value is recorded only once.
        handler.recordEvent("connected", "true")
        handler.recordEvent("connected", "true")
        assertEquals(listOf(DataRepository.makeTag("connected", "true")), repository.events)
    }

    @Test
    fun backendRegistry() {
        val app = getApplication()
        val handler = MultiHandler(app, 0)
        // Nothing is registered yet, so the lookup finds no backend.
        assertNull(handler.getBackend("cct"))
        registerBackends("cct, ,fake")
        // This handler already did a lookup before registration and still returns null afterwards.
        assertNull(handler.getBackend("cct"))
        val fresh = MultiHandler(app, 0)
        // A handler built after registration maps the listed name fake to CctBackendFactory, and a
        // name that is not listed gives null.
        assertTrue(fresh.getBackend("fake") is CctBackendFactory)
        assertNull(fresh.getBackend("none"))
    }

    @Test
    fun takeMotionEvent() {
        val tracker = MultiHandler(5)
        // first holds the events by id, and second holds the pending ids in ascending order.
        for (id in 1L..3L) {
            (tracker.first as LongSparseArray<MotionEvent>).put(id, MotionEvent.obtain(0, id, 0, 0f, 0f, 0))
            (tracker.second as PriorityQueue<Long>).add(id)
        }
        // Taking id 2 returns its event and removes ids 1 and 2 from the queue, leaving 3.
        assertEquals(2L, tracker.takeMotionEvent(PendingEvent(2)).eventTime)
        assertEquals(listOf(3L), (tracker.second as PriorityQueue<Long>).toList())
        // An id with no stored event gives null.
        assertNull(tracker.takeMotionEvent(PendingEvent(9)))
    }

    @Test
    fun liveStateObservers() {
        val observable = MultiHandler(15)
        val observer = Calls()
        val executor = SerialExecutor { it.run() }
        observable.addListener(executor, observer)
        // Adding the same observer twice still delivers each value only once.
        observable.addListener(executor, observer)
        (observable.first as F).h("open")
        // Work posted to the main looper runs only when the looper is idled, so each step idles it
        // before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("open"), observer.calls)
        // After the observer is cancelled, the closed value is not delivered.
        observable.cancelListener(observer)
        shadowOf(Looper.getMainLooper()).idle()
        (observable.first as F).h("closed")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("open"), observer.calls)
    }

    @Test
    fun taggedImageReader() {
        val frame = object : ImageFrame {
            override fun getWidth() = 640
            override fun getHeight() = 480
            override fun getImageInfo() = FrameInfo(null, imaging.TagBundle.EMPTY, 123)
        }
        var told: ImageReaderSource? = null
        val reader = object : ImageReaderAdapter {
            override fun acquireLatestImage() = frame
            override fun acquireNextImage() = frame
            override fun close() {}
            override fun getFormat() = 35
            override fun dispose() {}
            override fun setListener(listener: ImageAvailableListener, executor: Executor) = listener.onImageAvailable(this)
            override fun getHeight() = 480
            override fun getSurface(): Surface? = null
            override fun getWidth() = 640
            override fun getmImageCount() = 2
        }
        val tagging = MultiHandler(reader)
        // The tag is set before acquiring, and its value goes to the next image acquired.
        tagging.second = CaptureTag("k", listOf(7))
        val first = tagging.acquireLatestImage()!!
        // The wrapper keeps the frame's size and timestamp and adds tag k with the value 7.
        assertEquals(listOf(640, 480, 7), listOf(first.getWidth(), first.getHeight(), first.getImageInfo().tags.getTag("k")))
        assertEquals(123L, first.getImageInfo().getTimestamp())
        // The second image carries no k tag.
        assertNull(tagging.acquireNextImage()!!.getImageInfo().tags.getTag("k"))
        // The listener is told about the wrapper, not about the inner reader.
        tagging.setListener({ told = it }, Executor { it.run() })
        assertSame(tagging, told)
    }

    @Test
    fun dataSourceKeepsAppContext() {
        // The source keeps the application context, not the activity.
        val source = MultiHandler(activity, BasicSourceFactory()).createDataSource() as ContextByteSource
        assertSame(activity.applicationContext, source.context)
    }

    @Test
    fun consentRequest() {
        val app = getApplication()
        val handler = MultiHandler(0, app, InfoStore(app.getSharedPreferences("consent", 0)))
        // Without an activity, the request fails with a ConsentException whose code is 3.
        assertEquals(3, assertThrows(ConsentException::class.java) { handler.buildRequest(null, RequestParameters(null, false)) }.code)
        // Puts the app id into the manifest meta-data, which buildRequest reads into appId.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-1~2") }
        // He(true, 2) leads to the two debug flags asserted below, and the language tag comes from
        // the default locale.
        val request = handler.buildRequest(activity, RequestParameters(He(true, 2), true))
        assertEquals("ca-app-pub-1~2", request.appId)
        assertEquals(listOf(DebugFlag.GEO_OVERRIDE_NON_EEA, DebugFlag.PREVIEWING_DEBUG_MESSAGES), request.debugFlags)
        assertEquals(java.util.Locale.getDefault().toLanguageTag(), request.languageTag)
    }

    @Test
    fun attachListener() {
        val form = forms.FormCallback { }
        var got: List<Any?>? = null
        // attachListener calls the callback right away with the stored activity and form.
        MultiHandler(0, activity, form).attachListener { a, f -> got = listOf(a, f) }
        assertEquals(listOf(activity, form), got)
    }

    @Test
    fun toFuture() = assertEquals("result", MultiHandler(0, "result", null).toFuture().get())

    @Test
    fun textInputsShareOneEditableFactory() {
        val a = TextInput(activity)
        // Wrapping a TextInput attaches an InputWatcher as second.
        val handler = MultiHandler(a)
        // A second TextInput is wrapped as well, while the factory remains one shared instance.
        MultiHandler(TextInput(activity))
        assertTrue(handler.second is InputWatcher)
        assertNotNull(WatcherEditableFactory.instance)
        // The first input's editable text is of a SpannableBuilder type, which the factory
        // supplies.
        assertTrue(a.editableText.javaClass.name.contains("SpannableBuilder"))
    }
}
