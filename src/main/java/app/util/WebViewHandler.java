package app.util;

import android.webkit.WebViewClient;

/**
 * The WebView client of the webview plugin: its events go to the Dart side through delegate.
 */
public class WebViewHandler extends WebViewClient {
    public final WebViewPlugin delegate;

    public WebViewHandler(WebViewPlugin delegate) {
        this.delegate = delegate;
    }
}
