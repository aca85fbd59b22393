/*
 * Packs four untyped values and an integer code into one Runnable, so that unrelated small jobs
 * can be handed to executors, handlers and thread pools as a single object type. run() switches on
 * the code, casts first, second, third and target to the types that branch needs, and forwards
 * them on. The jobs are task execution, a method-channel error, audio track release, an analytics
 * call, processor submissions, app initialization, purchase and UI dialog calls, webview client
 * events and camera capture callbacks. Callers must fill the four slots in the order the chosen
 * branch reads them, and a wrong type fails only when run() executes.
 */
package app.dispatch

import android.app.Activity
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.AudioTrack
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.analytics.AnalyticsPlugin
import app.audio.AudioTrackConfig
import app.audio.AudioTrackReleaser
import app.callbacks.PigeonCallback
import app.capture.SessionTask
import app.checks.Checks
import app.common.CaptureCallbackHolder
import app.tasks.RunnableDispatch
import app.compat.AudioReleaseListener
import app.compat.ResourceErrorCompat
import app.concurrent.ResultHandle
import app.core.CoreOptionsMessage
import app.core.CorePlugin
import app.core.InitializeAppResult
import app.firebase.AppInstance
import app.firebase.AppOptions
import app.futures.Completer
import app.links.LinkConstants
import app.messaging.MethodResult
import app.processing.ProcessorTask
import app.tasks.TaskCompletion
import app.util.TaskUtils
import app.webview.PigeonReplyHandler
import app.webview.WebViewClientCompatImpl
import app.webview.WebViewClientImpl
import com.adapty.internal.crossplatform.AdaptyCallHandler
import com.adapty.internal.crossplatform.MakePurchaseArgs
import com.adapty.internal.crossplatform.ResultCallback
import com.adapty.internal.crossplatform.ui.AdaptyUiActivity
import com.adapty.internal.crossplatform.ui.AdaptyUiDialog
import com.adapty.internal.crossplatform.ui.AdaptyUiDialogConfig
import com.adapty.internal.crossplatform.ui.CrossplatformUiHelper
import com.google.android.gms.internal.ads.Sc
import com.google.android.gms.internal.measurement.X_2
import com.google.android.gms.internal.measurement.o0_2
import com.google.firebase.analytics.FirebaseAnalytics
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import java.util.concurrent.ExecutorService

/** Runs one of several small tasks, selected by [method], on the four stored arguments. */
class DispatchRunnable(val first: Any?, val second: Any?, val third: Any?, val target: Any?, val method: Int) : Runnable {
    override fun run() {
        // Codes 0x0 to 0x12 each have their own branch. Any other value, negative or larger, falls
        // to the else branch and is handled as a capture failure, so an unknown code ends in a
        // cast error or an onCaptureFailed call rather than being ignored.
        when (method) {
            0x0 -> {
                val request = this.second as TaskRequest
                // Only the handle may be null. The runner, request and executor casts throw if
                // their slot is null or holds another type.
                val handle = this.target as ResultHandle?
                (this.first as TaskRunner).execute(request, this.third as ExecutorService, handle)
            }
            0x1 -> {
                val uri: Uri? = LinkConstants.DEFAULT_URI
                // The builder's text becomes the first argument of error(), and second and third
                // are passed on as nullable strings. The builder is read when run() executes, so
                // text appended after posting is included.
                val message = (this.target as StringBuilder).toString()
                (this.first as MethodResult).error(message, this.second as String?, this.third as String?)
            }
            0x2 -> {
                val track = this.first as AudioTrack
                val listener = this.second as AudioReleaseListener?
                val handler = this.third as Handler
                // The listener and config may be null, but the handler slot must be non-null even
                // when there is no listener, because the cast runs first.
                val config = this.target as AudioTrackConfig?
                try {
                    // flush() comes before release(), and both sit in the try so that the finally
                    // block still notifies the listener and updates the shared counter if either
                    // call throws.
                    track.flush()
                    track.release()
                } finally {
                    // Posting is skipped once the handler's thread has ended, since a dead looper
                    // would never deliver the message. When it is posted, the listener runs on
                    // that handler's thread, not on this one.
                    if (listener != null && handler.looper.thread.isAlive) {
                        handler.post(TaskDispatch(29, listener, config))
                    }
                    // The counter and the executor are shared by all pending releases, so they
                    // change only under the lock. With two releases pending, the first run drops
                    // the count from 2 to 1 and leaves the executor running; the second drops it
                    // to 0, shuts the executor down and clears the field.
                    synchronized(AudioTrackReleaser.releaseLock) {
                        if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                            AudioTrackReleaser.releaseExecutor.shutdown()
                            AudioTrackReleaser.releaseExecutor = null
                        }
                    }
                }
            }
            0x3 -> {
                val plugin = this.first as AnalyticsPlugin
                val name = this.second as String?
                val value = this.third as String?
                val completion = this.target as TaskCompletion
                // Any exception from reading the analytics instance or making the call goes to the
                // completion instead of escaping run(). Success sets a null result, so waiters
                // learn only that the call returned.
                try {
                    val analytics: FirebaseAnalytics = plugin.analytics
                    val measurement: o0_2 = analytics.a
                    measurement.c(X_2(measurement, null, name, value, false))
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            0x4 -> {
                val config = this.second as RequestConfig?
                val options = this.third as Map<*, *>?
                val completer = this.target as Completer
                val task = this.first as SessionTask
                // Only RuntimeException is caught, so an Error thrown by submit escapes run() and
                // leaves the completer unset. On success the completer is set to null.
                try {
                    task.processor.submit(config, options)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            0x5 -> {
                val message = this.second as CoreOptionsMessage
                val completion = this.target as TaskCompletion
                // This map lives in the plugin's static state and is keyed by app name, so entries
                // written here outlive this run.
                val authDomains = CorePlugin.customAuthDomains
                val plugin = this.first as CorePlugin
                // These are declared outside the try so they can be used after it. Because the
                // catch returns, both are definitely assigned below.
                val options: AppOptions
                val authDomain: String?
                try {
                    val apiKey = message.apiKey
                    // If a check throws, the catch below reports it and returns before the app
                    // name is read, the map is written or any app is created.
                    Checks.checkNotEmpty(apiKey, "ApiKey must be set.")
                    val appId = message.appId
                    Checks.checkNotEmpty(appId, "ApplicationId must be set.")
                    val databaseUrl = message.databaseUrl
                    val messagingSenderId = message.messagingSenderId
                    val projectId = message.projectId
                    val storageBucket = message.storageBucket
                    val trackingId = message.trackingId
                    options = AppOptions(appId, apiKey, databaseUrl, trackingId, messagingSenderId, storageBucket, projectId)
                    try {
                        // Looper.prepare() throws when the current thread already has a Looper.
                        // That exception is swallowed, so a second initialization on the same
                        // thread carries on.
                        Looper.prepare()
                    } catch (e: Exception) {
                        // The thread may already have a Looper.
                    }
                    authDomain = message.authDomain
                } catch (e: Exception) {
                    completion.setException(e)
                    return
                }
                // The app name slot is cast only after the options are built, and it must be
                // non-null.
                val appName = this.third as String
                try {
                    // A null auth domain leaves any earlier entry for this name in place rather
                    // than removing it.
                    if (authDomain != null) {
                        authDomains[appName] = authDomain
                    }
                    val app = AppInstance.initialize(plugin.context, appName, options)
                    val initCompletion = TaskCompletion()
                    // A second step runs on the shared cached pool with initCompletion.
                    // TaskUtils.await on that completion supplies the outer result, cast to
                    // InitializeAppResult, and anything it throws lands in the catch below.
                    FlutterFirebasePlugin.cachedThreadPool.execute(RunnableDispatch(7, plugin, app, initCompletion))
                    completion.setResult(TaskUtils.await(initCompletion) as InitializeAppResult?)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            0x6 -> {
                val config = this.second as RequestConfig?
                val options = this.third as Map<*, *>?
                val completer = this.target as Completer
                val task = this.first as ProcessorTask
                try {
                    // This works the same way as code 0x4, but for a ProcessorTask's processor:
                    // only RuntimeException is reported, and success sets null.
                    task.processor.submit(config, options)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            // The arguments are forwarded in slot order, and the handler instance is taken from
            // target.
            0x7 -> AdaptyCallHandler.c(
                this.first as Activity,
                this.second as MakePurchaseArgs,
                this.third as ResultCallback,
                this.target as AdaptyCallHandler
            )
            0x8 -> {
                // Only the activity may be null. The helper, listener and dialog config casts all
                // require values.
                val activity = this.target as AdaptyUiActivity?
                CrossplatformUiHelper.g(
                    this.first as CrossplatformUiHelper,
                    this.second as AdaptyUiDialog.Listener,
                    this.third as AdaptyUiDialogConfig,
                    activity
                )
            }
            0x9 -> {
                // Each webview branch creates a fresh callback. Codes 0x9 to 0xC build it with 6
                // and pair it with the compat client, while 0xD to 0x10 use 7 and the plain
                // client.
                val callback = PigeonCallback(6)
                val client = this.first as WebViewClientCompatImpl
                val api = client.delegate
                val view = this.second as WebView
                val request = this.third as WebResourceRequest
                val error = this.target as ResourceErrorCompat
                // Both the messenger and the codec come from the delegate's registrar, not from
                // the client.
                val registrar = api.registrar
                val codec = registrar.codec
                // The four values are passed as one list in the order client, view, request,
                // error. The reply is routed to a PigeonReplyHandler that wraps the callback.
                Sc(
                    registrar.binaryMessenger as BinaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat",
                    codec,
                    null,
                    4
                ).s(listOf(client, view, request, error), PigeonReplyHandler(callback, 25))
            }
            0xA -> {
                val callback = PigeonCallback(6)
                val client = this.first as WebViewClientCompatImpl
                // Unlike 0x9, this branch hands the work to a delegate method instead of building
                // the list here, passing the client first and the fresh callback last.
                client.delegate.onReceivedHttpError(
                    client,
                    this.second as WebView,
                    this.third as WebResourceRequest,
                    this.target as WebResourceResponse,
                    callback
                )
            }
            0xB -> {
                val callback = PigeonCallback(6)
                val client = this.first as WebViewClientCompatImpl
                // third and target are both Message values and are passed in that order, so
                // swapping the slots swaps the two messages.
                client.delegate.onFormResubmission(
                    client,
                    this.second as WebView,
                    this.third as Message,
                    this.target as Message,
                    callback
                )
            }
            0xC -> {
                val callback = PigeonCallback(6)
                val client = this.first as WebViewClientCompatImpl
                // The SslErrorHandler is forwarded as is; this branch neither proceeds with it nor
                // cancels it.
                client.delegate.onReceivedSslError(
                    client,
                    this.second as WebView,
                    this.third as SslErrorHandler,
                    this.target as SslError,
                    callback
                )
            }
            0xD -> {
                val callback = PigeonCallback(7)
                val client = this.first as WebViewClientImpl
                // This is the same forwarding as 0xB, using the plain client and its delegate.
                client.delegate.onFormResubmission(
                    client,
                    this.second as WebView,
                    this.third as Message,
                    this.target as Message,
                    callback
                )
            }
            0xE -> {
                val callback = PigeonCallback(7)
                val client = this.first as WebViewClientImpl
                // This is the same forwarding as 0xC, for the plain client.
                client.delegate.onReceivedSslError(
                    client,
                    this.second as WebView,
                    this.third as SslErrorHandler,
                    this.target as SslError,
                    callback
                )
            }
            0xF -> {
                val callback = PigeonCallback(7)
                val client = this.first as WebViewClientImpl
                val api = client.delegate
                val view = this.second as WebView
                val request = this.third as WebResourceRequest
                val error = this.target as WebResourceError
                val registrar = api.registrar
                val codec = registrar.codec
                // This mirrors 0x9, but with a platform WebResourceError, a separate channel name
                // and reply handler code 26.
                Sc(
                    registrar.binaryMessenger as BinaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    codec,
                    null,
                    4
                ).s(listOf(client, view, request, error), PigeonReplyHandler(callback, 26))
            }
            0x10 -> {
                val callback = PigeonCallback(7)
                val client = this.first as WebViewClientImpl
                // This is the same forwarding as 0xA, for the plain client.
                client.delegate.onReceivedHttpError(
                    client,
                    this.second as WebView,
                    this.third as WebResourceRequest,
                    this.target as WebResourceResponse,
                    callback
                )
            }
            // The capture branches reach the camera callback through the holder and pass the
            // session, request and result on unchanged.
            0x11 -> (this.first as CaptureCallbackHolder).callback
                .onCaptureCompleted(
                    this.second as CameraCaptureSession,
                    this.third as CaptureRequest,
                    this.target as TotalCaptureResult
                )
            // A TotalCaptureResult also passes this cast because it extends CaptureResult. Code
            // 0x11, by contrast, rejects a plain partial result.
            0x12 -> (this.first as CaptureCallbackHolder).callback
                .onCaptureProgressed(
                    this.second as CameraCaptureSession,
                    this.third as CaptureRequest,
                    this.target as CaptureResult
                )
            else -> (this.first as CaptureCallbackHolder).callback
                .onCaptureFailed(
                    this.second as CameraCaptureSession,
                    this.third as CaptureRequest,
                    this.target as CaptureFailure
                )
        }
    }
}
