package web

import android.content.Context
import android.webkit.WebView

/** The WebView that the web bridge's scripts run in. */
class BridgeWebView(context: Context) : WebView(context)

/** Whether this WebView runs scripts through evaluateJavascript; null until it was tried. */
object JsSupport {
    /**
     * Three states: null untried, then true or false; check for null before unboxing.
     */
    @JvmField
    var evaluateSupported: Boolean? = null
}
