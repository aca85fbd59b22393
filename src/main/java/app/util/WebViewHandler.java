/*
 * Turns each WebView callback into a task posted on the main looper, so the task's work runs only
 * after the callback has returned, never inside it. Each task is built from this client, the
 * WebView and the event's details, with a kind number. The client keeps no state beyond its
 * delegate and its handler.
 */
package app.util;

import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.dispatch.DispatchRunnable;

/**
 * The WebView client of the webview plugin: its events go to the Dart side through delegate, each
 * as the WebViewTask, BackgroundTask or DispatchRunnable of its kind posted on the main looper.
 */
public class WebViewHandler extends WebViewClient {
    public final WebViewPlugin delegate;
    /**
     * Bound to the main looper, so each posted task runs on the UI thread in the order it was
     * posted.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebViewHandler(WebViewPlugin delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mainHandler.post(new WebViewTask(this, view, url, 0));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The older error callback passes only the failing URL on; the error code and description
        // are not posted.
        mainHandler.post(new WebViewTask(this, view, failingUrl, 1));
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        mainHandler.post(new WebViewTask(this, view, url, 2));
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        mainHandler.post(new WebViewTask(this, view, url, 3));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The newer error callback posts the request and error objects themselves.
        mainHandler.post(new DispatchRunnable(this, view, request, error, 0xF));
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        mainHandler.post(new DispatchRunnable(this, view, request, response, 0x10));
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        mainHandler.post(new DispatchRunnable(this, view, dontResend, resend, 0xD));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The SslErrorHandler goes with the task, which runs after this callback returns.
        mainHandler.post(new DispatchRunnable(this, view, handler, error, 0xE));
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        // Posts the URL the view shows at this moment; the old and new scale are not passed on.
        mainHandler.post(new WebViewTask(this, view, view.getUrl(), 4));
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        mainHandler.post(new BackgroundTask(0, this, view, request));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        mainHandler.post(new BackgroundTask(1, this, view, request));
        // Returns false at once, so the WebView loads the URL itself whatever the posted task does
        // later.
        return false;
    }
}
