/*
 * Exercises BackgroundTask, which runs the job picked by an int kind on up to three arguments,
 * along with the web view, intent, surface and personalization handlers behind those jobs.
 * future() creates a CallbackToFutureAdapter future and stores its Completer in the shared
 * completer field. The next run call passes that completer in, so each future() must come directly
 * before the run meant to settle it. outcome() turns a settled future into "done <value>" or into
 * the message of the failure's cause. camera() gives a 4000x3000 session, and the tests check its
 * metering and crop results in sensor pixels.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.hardware.camera2.*
import android.hardware.camera2.CameraCharacteristics.*
import android.os.*
import android.view.Surface
import android.webkit.*
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import app.dispatch.MeteringPoints
import app.measure.EventInterceptor
import camera.*
import capture.SurfaceCallbackHolder
import compat.CameraCharacteristicsWrapper
import config.ArmAssignment
import core.*
import providers.Deferred
import intents.IntentHandler
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.StandardMessageCodec
import java.lang.reflect.Proxy
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import personalization.ArmTask

@RunWith(RobolectricTestRunner::class)
class BackgroundTaskTest {
    /**
     * Every future() call overwrites this, so a test that needs an earlier result keeps that
     * Future instead.
     */
    private lateinit var completer: Completer<Any?>

    private fun future(): Future<Any?> = CallbackToFutureAdapter.getFuture { completer = it; null }

    /**
     * get() blocks until the future is settled, so call this only after the run has settled it.
     */
    private fun Future<Any?>.outcome() = try { "done ${get()}" } catch (e: ExecutionException) { e.cause!!.message }

    private fun run(kind: Int, first: Any?, second: Any?, third: Any?) = BackgroundTask(kind, first, second, third).run()

    /** 4000x3000, with AF and AE regions, none for AWB. */
    private fun camera() = Camera2Session(CameraCharacteristicsWrapper(ShadowCameraCharacteristics.newCameraCharacteristics().also {
        shadowOf(it).set(SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 4000, 3000))
        shadowOf(it).set(CONTROL_MAX_REGIONS_AF, 1)
        shadowOf(it).set(CONTROL_MAX_REGIONS_AE, 1)
        shadowOf(it).set(CONTROL_AF_AVAILABLE_MODES, intArrayOf(0, 1))
    }))

    @Test
    fun webViewRequestGoesToDartSide() {
        val plugin = WebViewPlugin()
        val sent = ArrayList<Any?>()
        FlutterEngine(getApplication()).apply { plugins.add(plugin) }.dartExecutor.setDartSide { channel, message, _ -> sent.addAll(listOf(channel.substringAfterLast('.'), StandardMessageCodec.INSTANCE.decodeMessage(message))) }
        // The proxy answers every WebResourceRequest method with the same Uri.
        WebViewHandler(plugin).shouldOverrideUrlLoading(WebView(getApplication()), Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse("https://example.com/") } as WebResourceRequest)
        // Runs the main looper so that the message to the Dart side is delivered before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("requestLoading", listOf(65536L, 65537L, "https://example.com/")), sent)
    }

    @Test
    fun intentHandlingCompletesItsTask() {
        val handler = IntentHandler(Runnable::run)
        val intent = Intent()
        // Runnable::run executes inline, so the returned task is already successful when it is
        // checked.
        assertTrue(handler.processIntent(intent).isSuccessful() && handler.handled == listOf(intent))
    }

    @Test
    fun screenFlashLightsBeforeCapture() {
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        val flash = ScreenFlash(window)
        var lit = false
        val applied = future()
        run(4, ScreenFlashController(flash), AtomicReference(ScreenFlashListener { lit = true }), completer)
        // The flash must expire about 3000 ms from now, and the 2900 lower bound leaves room for
        // the time the run takes.
        assertTrue(flash.expirationTimeMillis - System.currentTimeMillis() in 2900..3000)
        assertTrue(lit && applied.isDone && window.attributes.screenBrightness == 1f)
    }

    @Test
    fun focusAndMeteringRequests() {
        val controller = MeteringController(camera(), Executors.newSingleThreadScheduledExecutor())
        val center = listOf(PointF(0.5f, 0.5f))
        val points = MeteringPoints(center, center, center, 1000)
        val inactive = future()
        run(5, controller, completer, points)
        // An inactive controller fails the request at once with this message.
        assertEquals("Camera is not active.", inactive.outcome())
        controller.active = true
        val first = future()
        run(5, controller, completer, points)
        // The center point maps to (2000, 1500) in the 4000x3000 array. The region spans 600x450,
        // which is 15% of each side, centered on that point.
        assertEquals(Rect(1700, 1275, 2300, 1725), controller.afRects.single().rect)
        // No AWB region is set, because the characteristics declare no AWB region count.
        assertEquals(0, controller.awbRects.size)
        assertTrue(controller.timeoutTask!!.getDelay(TimeUnit.MILLISECONDS) > 4900 && controller.focusCallback!!.afModeSet)
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, controller.session.requests.single()[CaptureRequest.CONTROL_AF_TRIGGER])
        // Only the new completer matters here: the third run cancels the still pending first
        // request with the message below.
        future()
        run(5, controller, completer, points)
        assertEquals("Cancelled by another startFocusAndMetering()", first.outcome())
        // Stops the pending timeout task so that the scheduler thread does not outlive the test.
        controller.scheduler.shutdownNow()
    }

    @Test
    fun zoomRatioOnlyWhileActive() {
        val control = camera().control
        control.zoomState.ratio = 2f
        val inactive = future()
        run(6, control, completer, ZoomStateValue(2f))
        assertEquals("Camera is not active.", inactive.outcome())
        // The rejected request leaves the ratio at 1, not the 2 set above.
        assertEquals(1f, control.zoomState.ratio)
        control.isActive = true
        val active = future()
        run(6, control, completer, ZoomStateValue(2f))
        assertEquals("done null", active.outcome())
        // At 2x the crop keeps half of each side, centered: 2000 of the 4000 width starting at
        // 1000, and 1500 of the 3000 height starting at 750.
        assertEquals(Rect(1000, 750, 3000, 2250), control.properties.cropRect)
    }

    @Test
    fun surfacePreparedGoesToCallback() {
        val told = ArrayList<Any>()
        val holder = SurfaceCallbackHolder(object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) { told += session }
            override fun onConfigureFailed(session: CameraCaptureSession) {}
            override fun onSurfacePrepared(session: CameraCaptureSession, surface: Surface) { told += surface }
        }, Runnable::run)
        val surface = Surface(SurfaceTexture(0))
        // Uses the open-camera helper from the tasks3 tests to configure a real session through
        // holder, so the session is the first thing recorded.
        app.tasks3.camera(open = true).cameraDevice!!.createCaptureSession(listOf(surface), holder, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        holder.onSurfacePrepared(told.single() as CameraCaptureSession, surface)
        assertSame(surface, told.last())
    }

    @Test
    fun personalizationArmLoggedOncePerChoice() {
        val events = ArrayList<String>()
        // The interceptor logs the origin, the event name and the parameter values in sorted key
        // order.
        val arm = ArmTask(ArmRegistry(Deferred().apply { provide(EventInterceptor { params, origin, name -> events += "$origin $name ${params.keySet().sorted().map(params::get)}" }) }))
        val assignment = ArmAssignment(JSONObject("""{"k":{"choiceId":"c","personalizationId":"p","armIndex":2,"group":"g"}}"""), JSONObject("""{"k":"v"}"""))
        repeat(2) { run(8, arm, "k", assignment) }
        run(8, ArmTask(ArmRegistry(Deferred())), "k", assignment)
        // Two identical runs log the pair only once, and the registry whose Deferred was never
        // provided logs nothing.
        assertEquals(listOf("fp personalization_assignment [2, k, v, g, p]", "fp _fpc [c]"), events)
    }
}
