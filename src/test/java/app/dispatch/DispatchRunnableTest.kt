/*
 * Tests for DispatchRunnable, which takes three arguments, a target and an integer that selects
 * which operation run() performs. Each test builds one collaborator for the chosen operation (task
 * runner, analytics, capture session, Firebase core, web view client, capture callbacks) and
 * checks the completion object or the recorded calls. A separate test drives AudioTrackReleaser
 * directly and waits on its release thread.
 */
package app.dispatch

import android.hardware.camera2.*
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.media.AudioTrack
import android.net.Uri
import android.net.http.*
import android.os.*
import android.webkit.*
import app.analytics.*
import app.audio.*
import app.capture.*
import app.common.CaptureCallbackHolder
import app.core.*
import app.util.*
import app.webview.WebViewClientCompatImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.internal.measurement.X_2
import com.google.common.util.concurrent.MoreExecutors.*
import futures.ResultFuture
import java.lang.reflect.Proxy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import tasks.PendingTask

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val app = getApplication()

    /**
     * Builds and runs the runnable in one step; the method number chooses the operation.
     */
    private fun run(first: Any?, second: Any?, third: Any?, target: Any?, method: Int) = DispatchRunnable(first, second, third, target, method).run()

    @Test
    fun runsRequestOnExecutor() {
        val handle = ResultFuture()
        // Operation 0 runs the request on the given direct executor and completes the handle with
        // its result.
        run(TaskRunner(), TaskRequest { 42 }, newDirectExecutorService(), handle, 0)
        assertEquals(42, handle.get())
        var ran = false
        // A null handle still runs the request; only the result delivery is skipped.
        run(TaskRunner(), TaskRequest { ran = true }, newDirectExecutorService(), null, 0)
        assertTrue(ran)
    }

    @Test
    fun releasesAudioTrackOffThread() {
        val (told, config) = ArrayList<AudioTrackConfig?>() to AudioTrackConfig()
        AudioTrackReleaser.release(AudioTrack.Builder().build(), { told += it }, config)
        // Waits under releaseLock until the release thread clears its executor, then idles the
        // main looper so the callback is delivered.
        while (synchronized(AudioTrackReleaser.releaseLock) { AudioTrackReleaser.releaseExecutor != null }) Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
        // After the release finishes, the callback has received the config and no releases are
        // pending.
        assertEquals(listOf(config, 0), told + AudioTrackReleaser.pendingReleaseCount)
    }

    @Test
    fun setsUserProperty() {
        val (measurement, completion) = Measurement() to PendingTask()
        // Operation 3 sets the property named by the first argument to the second and then
        // completes the pending task.
        run(AnalyticsPlugin(Analytics(measurement)), "plan", "free", completion, 3)
        val operation = measurement.operations.single() as X_2
        assertEquals(listOf("plan", "free", true), listOf(operation.name, operation.value, completion.isSuccessful()))
    }

    @Test
    fun submitsToProcessorUntilClosed() {
        val processor = RequestProcessor()
        fun submit(method: Int) = CallbackToFutureAdapter.getFuture<Any?> { run(SessionTask(processor), RequestConfig(), null, it, method); "submit" }
        val submitted = listOf(submit(4), submit(6))
        processor.closed = true
        // Operations 4 and 6 both complete their futures with null, and each adds one submission
        // to the processor.
        assertEquals(listOf(null, null, 2), submitted.map { it.get() } + processor.submitted.size)
        // After the processor is closed, another submission fails with IllegalStateException.
        assertTrue(failure(submit(4)) is IllegalStateException)
    }

    @Test
    fun initializesFirebaseApp() {
        val plugin = CorePlugin(app)
        val (made, failed) = PendingTask() to PendingTask()
        run(plugin, CoreOptionsMessage().apply { apiKey = "key"; appId = "id"; authDomain = "auth" }, "app", made, 5)
        // Options without an API key make operation 5 fail the pending task instead of creating an
        // app.
        run(plugin, CoreOptionsMessage(), "other", failed, 5)
        // The custom auth domain is recorded under the app's name.
        assertEquals(listOf("app", "key", "auth"), (made.result() as InitializeAppResult).let { listOf(it.name, it.options!!["apiKey"], CorePlugin.customAuthDomains["app"]) })
        assertEquals("ApiKey must be set.", failed.failure()!!.message)
    }

    @Test
    fun sendsWebViewClientEventsToDartSide() {
        val sent = ArrayList<List<Any?>>()
        val plugin = webViewPlugin(sent)
        val view = WebView(app)
        // The proxied request answers getUrl with a fixed URI and hashCode with 1, and compares
        // equal only to itself.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { proxy, method, args ->
            when (method.name) { "getUrl" -> Uri.parse("https://example.com/"); "hashCode" -> 1; else -> proxy === args[0] }
        } as WebResourceRequest
        val error = object : WebResourceError() {
            override fun getErrorCode() = 0
            override fun getDescription() = ""
        }
        for (client in listOf(WebViewHandler(plugin), WebViewClientCompatImpl(plugin))) {
            client.onReceivedError(view, request, error)
            client.onReceivedHttpError(view, request, WebResourceResponse("text/html", "utf-8", null))
            client.onFormResubmission(view, Message.obtain(), Message.obtain())
            client.onReceivedSslError(view, SslErrorHandler(), SslError(SslError.SSL_EXPIRED, null as SslCertificate?, "https://example.com/ssl"))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val events = listOf("onReceivedHttpError", "onFormResubmission", "onReceivedSslError")
        // Both clients send the same three events, but the error event is named differently for
        // the compat client.
        assertEquals(listOf("onReceivedRequestError") + events + "onReceivedRequestErrorCompat" + events, sent.map { it[0] })
        // The first event's argument list holds four consecutive identifiers starting at 65536.
        assertEquals(listOf(65536L, 65537L, 65538L, 65539L), sent[0][1])
    }

    @Test
    fun forwardsCaptureResults() {
        val told = ArrayList<Any>()
        val holder = CaptureCallbackHolder(directExecutor(), object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureCompleted(s: CameraCaptureSession, r: CaptureRequest, result: TotalCaptureResult) { told += result }
            override fun onCaptureFailed(s: CameraCaptureSession, r: CaptureRequest, failure: CaptureFailure) { told += failure }
        })
        val (session, request) = blank<CameraCaptureSessionImpl>() to blank<CaptureRequest>()
        val (result, failure) = blank<TotalCaptureResult>() to blank<CaptureFailure>()
        holder.onCaptureCompleted(session, request, result)
        holder.onCaptureFailed(session, request, failure)
        // The holder forwards each result to the wrapped callback on the direct executor, keeping
        // call order.
        assertEquals(listOf(result, failure), told)
    }
}
