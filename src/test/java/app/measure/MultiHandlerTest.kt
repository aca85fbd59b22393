/*
 * Drives MultiHandler through one role per test under Robolectric, each time built around a
 * different target, and also checks the session handling of a ConsentManager. Each test builds its
 * own handler and target, runs work posted to the main looper with shadowOf(...).idle() before
 * asserting, and records callback output in the shared told list. Several tests set up real
 * platform pieces, such as an ordered broadcast chain, a registered content provider and laid-out
 * views. The handler is then checked against the values those pieces actually produce.
 */
package app.measure

import adclient.AdFlags
import adcore.AdSession
import adreport.ResultHelper
import android.app.Activity
import android.content.*
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.net.Uri
import android.os.*
import android.util.Log
import android.view.Surface
import android.view.View
import androidx.fragment.app.b0_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import app.bridge2.ChannelHandlerTest.Answers
import app.bridge3.ResourceHolder
import capture.EncoderSession
import com.bumptech.glide.load.data.n_2
import com.google.android.gms.internal.ads.w7_2
import com.google.common.util.concurrent.MoreExecutors
import di.Cached
import encoder.MediaEncoder
import exec.TaskRunner
import holder.ComponentSet
import inject.InstanceProvider
import loader.Loader
import loading.AssetResourceLoader
import loading.LoaderRegistry
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pipeline.Pipeline
import pipeline.Stage
import playcore.ContextHolder
import recycler.ItemLayoutParams
import request.HeaderStore
import signals.SignalGenerator
import source.SourceLoadable
import stream.StreamSource
import stream.StreamTask
import sync.SyncState
import video.VideoRenderer
import wiring.Binding
import wiring.ReviewManager
import java.io.File
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.ConcurrentModificationException
import javax.imageio.ImageIO
import java.awt.image.BufferedImage

@RunWith(RobolectricTestRunner::class)
class MultiHandlerTest {
    /**
     * The Robolectric application, used as context, cache directory and content resolver.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Collects whatever the callbacks under test report; JUnit makes a new test instance for each
     * test method, so each test starts with it empty.
     */
    private val told = ArrayList<Any?>()

    @Test
    fun imageResize() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Writes a real 400 x 300 JPEG so the resize works on actual pixel data; the handler takes
        // the path string.
        val image = File(app.cacheDir, "x.jpg").also { ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", it) }.path
        val resizer = MultiHandler(activity, b0_2())
        // Only a maximum width of 100 is given, so the output keeps the 4:3 shape: height 300 *
        // 100 / 400 = 75, written as scaled_ plus the source name in the activity's cache
        // directory.
        val resized = resizer.resizeImage(image, 100.0, null, 90)
        assertEquals(File(activity.cacheDir, "scaled_x.jpg").path, resized)
        // With inJustDecodeBounds the decoder fills only outWidth and outHeight, so the written
        // file is measured without loading its pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(resized, it) }
        assertEquals(listOf(100, 75), listOf(bounds.outWidth, bounds.outHeight))
        // With no size limit and quality 100, the original path comes back unchanged.
        assertEquals(image, resizer.resizeImage(image, null, null, 100))
    }

    @Test
    fun sessionStartAndResume() {
        val manager = ConsentManager(app, Looper.getMainLooper())
        // A dynamic proxy stands in for the measurement service: every method returns null, and
        // only storeEvent calls are recorded, as the event name paired with its params turned into
        // a plain map so lists compare with equals.
        manager.serviceClient.onServiceConnected(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMeasurementService::class.java)) { _, method, args ->
            if (method.name == "storeEvent") (args[0] as EventData).let { told.add(it.name to it.params.keySet().associateWith { key -> it.params.get(key) }) }
            null
        } as IMeasurementService)
        val prefs = manager.preferences
        prefs.ffr.set("r")
        // The resume time is in milliseconds; the session id is taken in whole seconds, 12_345_678
        // / 1000 = 12_345.
        manager.sessionTracker.dispatcher.onSessionResume(12_345_678L, false)
        assertEquals(12_345L, prefs.sessionId.get())
        assertEquals(12_345L, manager.consentRequest.userProperties["_sid"])
        // A new session sends _s with the id first, then _ssr carrying the ffr value set above.
        assertEquals(listOf("_s" to mapOf("_sid" to 12_345L), "_ssr" to mapOf("_ffr" to "r")), told)
        assertFalse(prefs.startupFlag.get())
        // Switched off: an expired session raises the flag but starts nothing.
        manager.dataCollectionEnabled = false
        manager.sessionTracker.dispatcher.onSessionResume(99_999_999L, false)
        assertTrue(prefs.startupFlag.get())
        // The id stays 12_345 instead of moving to 99_999_999 / 1000 = 99_999.
        assertEquals(12_345L, prefs.sessionId.get())
    }

    @Test
    fun sessionTrackingSetup() {
        val session = ConsentManager(app, Looper.getMainLooper()).sessionTracker
        // Building the manager already initializes the tracker; its timer is owned by it, with
        // start and last times equal.
        assertTrue(session.initialized && session.timer.owner === session && session.timer.startTime == session.timer.lastTime)
        session.ensureMainHandler()
        val handler = session.mainHandler
        // A second call must reuse the existing handler rather than build another.
        session.ensureMainHandler()
        assertSame(handler, session.mainHandler)
        assertSame(Looper.getMainLooper(), handler.looper)
    }

    @Test
    fun profileInstallResult() {
        val receiver = object : ProfileInstallReceiver() {
            // Receiver that hands result code 2 to a handler built around itself when the install
            // broadcast arrives.
            override fun onReceive(context: Context, intent: Intent?) = MultiHandler(this, 0).onInstallResult(2, null)
        }
        app.registerReceiver(receiver, IntentFilter("install"), Context.RECEIVER_NOT_EXPORTED)
        // Final receiver of the ordered broadcast; it records the result code left by the
        // receivers before it.
        val result = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { told.add(resultCode) }
        }
        // The broadcast starts with result code 0, so seeing 2 shows the handler set it.
        app.sendOrderedBroadcast(Intent("install").setPackage(app.packageName), null, result, null, 0, null, null)
        // Broadcast delivery runs on the main looper, which must be drained before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2), told)
        // Code 2 is also logged at debug level under ProfileInstaller as RESULT_ALREADY_INSTALLED.
        assertTrue(ShadowLog.getLogsForTag("ProfileInstaller").any { it.type == Log.DEBUG && it.msg == "RESULT_ALREADY_INSTALLED" })
    }

    /**
     * Stub provider whose query answers with one row holding the selection string followed by the
     * first selection argument, showing how the caller formed its query; every other operation
     * does nothing.
     */
    class FontProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
            MatrixCursor(arrayOf("selection")).apply { addRow(arrayOf(selection + args!![0])) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun fontProviderQuery() {
        val missing = MultiHandler(app, Uri.parse("content://none"))
        assertNull(missing.queryFonts(Uri.parse("content://none"), null, arrayOf("q")))
        missing.close()
        // Registers the stub under the fonts authority.
        Robolectric.setupContentProvider(FontProvider::class.java, "fonts")
        val cursor = MultiHandler(app, Uri.parse("content://fonts")).queryFonts(Uri.parse("content://fonts"), null, arrayOf("Roboto"))!!
        assertTrue(cursor.moveToFirst())
        // The echoed row shows the handler sent the selection "query = ?" with Roboto as its
        // argument.
        assertEquals("query = ?Roboto", cursor.getString(0))
    }

    @Test
    fun viewBoundsJson() {
        // layout sets the view's bounds directly, so no parent or measure pass is needed.
        val view = View(app).apply { layout(0, 0, 30, 40) }
        val bounds = MultiHandler(1).getViewBoundsJson(view)
        assertEquals(listOf(30, 40), listOf(bounds.getInt("width"), bounds.getInt("height")))
        // A null view yields JSON with width 0 rather than an error.
        assertEquals(0, MultiHandler(1).getViewBoundsJson(null).getInt("width"))
    }

    @Test
    fun recyclerBoundsAndChildren() {
        // Padding of 5 at the top and 7 at the bottom bounds the vertical space given to children.
        val list = RecyclerView(app).apply { setPadding(0, 5, 0, 7) }
        val child = View(app).apply {
            // The item's insets of 8 and margins of 4, top and bottom, add to its extent.
            layoutParams = ItemLayoutParams(10, 10, null).apply { insets.set(0, 8, 0, 8); topMargin = 4; bottomMargin = 4 }
            layout(0, 100, 10, 300)
        }
        list.addView(child)
        list.layout(0, 0, 50, 400)
        val bounds = MultiHandler(list.mLayout, 1)
        // Along the vertical axis: parent start is the top padding 5, parent end 400 - 7 = 393,
        // child start 100 - 8 - 4 = 88 and child end 300 + 8 + 4 = 312.
        assertEquals(listOf(5, 393, 88, 312), listOf(bounds.getParentStart(), bounds.getParentEnd(), bounds.getChildStart(child), bounds.getChildEnd(child)))
        assertSame(child, bounds.getChildAt(0))
        // A handler built around the list itself, not its layout manager, removes the child.
        MultiHandler(list, 1).removeChildAt(0)
        assertEquals(0, list.childCount)
    }

    @Test
    fun glideLoaderFactories() {
        assertTrue(MultiHandler(app.assets, 15).createLoader(LoaderRegistry()) is AssetResourceLoader)
        // The uri fetcher keeps the very resolver instance the handler was given.
        val fetcher = MultiHandler(app.contentResolver, 16).createUriFetcher(Uri.parse("content://x/1")) as n_2
        assertSame(app.contentResolver, fetcher.resolver)
    }

    @Test
    fun loaderCallbacks() {
        // The task records each error passed to it.
        val task = StreamTask { told.add(it) }
        val callback = MultiHandler(task, 1)
        // Two completions, one with SyncState unavailable and one with it available, must together
        // leave the task completed with exactly one recorded error: an IOException wrapping a
        // ConcurrentModificationException.
        SyncState.available = false
        callback.onDownloadComplete(SourceLoadable(), 0, 0)
        SyncState.available = true
        callback.onDownloadComplete(SourceLoadable(), 0, 0)
        assertTrue(task.completed && (told.single() as IOException).cause is ConcurrentModificationException)
        // A load error reported with 3 as its last argument gets Loader.NO_RETRY, so the load is
        // not retried.
        assertSame(Loader.NO_RETRY, callback.onLoadError(SourceLoadable(), 0, 0, IOException("x"), 3))
        // The pending error set on the source must come back out as an IOException carrying its
        // message.
        val source = StreamSource(Loader()).apply { pendingError = errors.SourceException("bad") }
        assertEquals("bad", assertThrows(IOException::class.java) { MultiHandler(source, 1).rethrowPending() }.message)
        val stream = MultiHandler("abc".byteInputStream(), 1)
        // The stream is handed out once; the second take yields null, so only one caller gets it.
        assertNotNull(stream.takeStream())
        assertNull(stream.takeStream())
    }

    @Test
    fun encoderAndRendererCallbacks() {
        // A direct executor runs the error callback inside each call, so told can be checked right
        // after; the time source always returns 0.
        val encoder = MediaEncoder({ 0L }, MoreExecutors.directExecutor()) { code, message, _ -> told.add(code to message) }
        MultiHandler(TaggedDelegate(encoder, 1), 14).onAcquireFailed(RuntimeException("x"))
        // Reflection reaches the declared (int, int, String) constructor of
        // MediaCodec.CodecException to build one with error code 1 and message codec.
        MultiHandler(TaggedDelegate(encoder, 1), 14).onAcquireFailed(MediaCodec.CodecException::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, String::class.java).apply { isAccessible = true }.newInstance(1, 2, "codec"))
        // A plain exception is reported with code 0 and its message; the codec exception is
        // reported with its own error code 1.
        assertEquals(listOf(0 to "x", 1 to "codec"), told)
        val session = EncoderSession()
        MultiHandler(session, 4).onAcquireFailed(IllegalStateException())
        // A failed acquire marks the session as failed.
        assertTrue(session.failed)
        // A surface backed by a texture gives the renderer a real output target.
        val surface = Surface(SurfaceTexture(1))
        val listener = object : G2.VideoEventListener {
            override fun onResult(event: G2.ResultEvent) {}
            override fun onListenerEvent(event: P2.ListenerEvent) {}
            override fun onRenderedFirstFrame(surface: Surface, renderTimeMs: Long) { told.add(surface) }
        }
        // The listener is reached through a handler on the main looper, which is why that looper
        // is idled before asserting.
        val renderer = VideoRenderer(ResourceHolder(1, Handler(Looper.getMainLooper()), listener)).apply { outputSurface = surface }
        MultiHandler(renderer, 1).onSurfaceReady()
        MultiHandler(renderer, 1).onSurfaceDetached()
        shadowOf(Looper.getMainLooper()).idle()
        // After surface ready and then detach, the renderer has marked its first frame, the
        // listener got that same surface, and exactly one buffer was dropped.
        assertTrue(renderer.firstFrameRendered && told.last() === surface && renderer.droppedBuffers == 1)
    }

    @Test
    fun adCallbacks() {
        val ad = AdSession()
        // After one call each, the session holds a single latency entry starting with 3 and a
        // single event starting with 4.
        MultiHandler(ad).e(3, System.currentTimeMillis())
        MultiHandler(ad).i(4, "detail", System.currentTimeMillis())
        assertEquals(listOf(3, 4), listOf(ad.metrics.latencies.single().first, ad.metrics.events.single()[0]))
        val generator = SignalGenerator(app, adutil.VersionInfo("js"))
        // With this flag stored as 3, four failed starts below must leave webViewStarts at 3.
        AdFlags.INSTANCE.store.set(w7_2.ea, 3)
        repeat(4) { MultiHandler(generator).o(IllegalStateException("no web view")) }
        assertEquals(3, generator.webViewStarts)
        MultiHandler(generator).a(null)
        assertTrue(generator.initialized.get())
        // Four sgf reports, one per failed call, followed by one sgs from the last call.
        assertEquals(listOf("sgf", "sgf", "sgf", "sgf", "sgs"), ResultHelper.reports.takeLast(5).map { it.first })
    }

    @Test
    fun notificationPermissionResult() {
        val result = Answers()
        // Each recorded answer is compared by its second space-separated word: first the
        // in-progress notice, then the granted value true.
        MultiHandler(result, 1).p()
        MultiHandler(result, 1).y(true)
        assertEquals(listOf("permissionRequestInProgress", "true"), result.got.map { it.split(" ")[1] })
    }

    @Test
    fun providerWiringAndAssembly() {
        // The handler's state is a Cached provider whose value is a ReviewManager tied to the same
        // application context.
        val review = (MultiHandler(ContextHolder(app)).state as Cached).provide() as ReviewManager
        assertSame(app, review.service.context)
        val runners = List(4) { TaskRunner(MoreExecutors.directExecutor()) }
        val stages = List(2) { Stage() }
        val none = object : InstanceProvider { override fun provide(): Any? = null }
        // Both providers give null; only object identity matters in this check.
        val binding = Binding(none, none, TaggedDelegate(null, 8))
        // The pipeline must carry the four runners, two stages and binding in the order they were
        // passed to ComponentSet.
        val pipeline = MultiHandler(ComponentSet(runners[0], runners[1], runners[2], runners[3], stages[0], stages[1], binding), 1).buildSnapshot() as Pipeline
        assertEquals(runners + stages + binding, listOf(pipeline.primaryRunner, pipeline.diskRunner, pipeline.sourceRunner, pipeline.extraRunner, pipeline.startStage, pipeline.endStage, pipeline.binding))
        val headers = HeaderStore().apply { headers["a"] = "1" }
        val builder = MultiHandler(headers, 1)
        val request = builder.buildRequest()
        // Changing the store after building leaves the request's header at 1, so the request holds
        // its own copy taken at build time.
        headers.headers["a"] = "2"
        assertEquals(mapOf("a" to "1"), request.headers)
        // Each build makes a fresh state object.
        assertNotSame(request.state, builder.buildRequest().state)
    }

    @Test
    fun counter() {
        val counter = MultiHandler(27)
        counter.incrementCounter()
        counter.incrementCounter()
        // Each call adds one to the AtomicLong the handler keeps as its state.
        assertEquals(2L, (counter.state as java.util.concurrent.atomic.AtomicLong).get())
    }
}
