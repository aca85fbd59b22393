// Small replacement for the web view library's feature list (outside code): a feature is there when
// the WebView provider (a host) declares it.
package webfeatures

import webcompat.WebViewCompatHelper

enum class WebFeature(@JvmField val feature: String) {
    MESSAGE_LISTENER("WEB_MESSAGE_LISTENER");

    fun isSupported() = feature in WebViewCompatHelper.providerFeatures

    companion object {
        @JvmStatic
        fun unsupported(): Throwable = UnsupportedOperationException("This method is not supported by the current WebView APK")
    }
}
