/*
 * Moves webview client callbacks onto the main thread. Each override posts a dispatch runnable
 * that carries this client, the view, the callback's arguments and a kind number, so the handling
 * runs later on mainHandler rather than inside the callback.
 */
package app.webview

import android.net.http.SslError
import android.os.Message
import android.webkit.ClientCertRequest
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.camerax.channel.ChannelResult
import app.compat.ResourceErrorCompat
import app.dispatch.DispatchRunnable
import app.tasks.RunnableDispatch
import app.util.WebViewHandler
import app.util.WebViewPlugin
import io.flutter.plugin.common.BasicMessageChannel

typealias WebViewClientImpl = WebViewHandler

/** Hands the Dart side's reply to a request error event to [callback]. */
class PigeonReplyHandler(private val callback: ChannelResult, @JvmField val kind: Int) : BasicMessageChannel.Reply<Any?> {
    /**
     * The Dart reply goes to callback unchanged; kind plays no part here.
     */
    override fun reply(reply: Any?) = callback.accept(reply)
}

/**
 * The webview plugin's client before Android 7, whose errors come as [ResourceErrorCompat]; its
 * certificate requests and URL loading go as RunnableDispatch's kinds 28 and 29.
 */
class WebViewClientCompatImpl(delegate: WebViewPlugin) : WebViewHandler(delegate) {
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // The platform error is wrapped in ResourceErrorCompat before it is posted, so the
        // dispatch receives the wrapper and not the raw WebResourceError.
        mainHandler.post(DispatchRunnable(this, view, request, ResourceErrorCompat(error), 9))
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
        mainHandler.post(DispatchRunnable(this, view, request, response, 0xA))
    }

    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
        mainHandler.post(DispatchRunnable(this, view, dontResend, resend, 0xB))
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // The SslErrorHandler itself is posted, so whatever runs the dispatch decides whether to
        // proceed or cancel.
        mainHandler.post(DispatchRunnable(this, view, handler, error, 0xC))
    }

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        mainHandler.post(RunnableDispatch(28, this, view, request))
    }

    /**
     * Returns false at once, so the webview loads the URL itself. The posted dispatch runs
     * afterwards and cannot change that answer.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        mainHandler.post(RunnableDispatch(29, this, view, request))
        return false
    }
}
