// Small replacement for the web view library's compat calls (outside code): the WebView provider (a
// host) keeps each view's message listeners by name, with the origins they accept. Robolectric's
// WebView provider declares no features.
package webcompat

import android.webkit.WebView
import java.util.WeakHashMap

object WebViewCompatHelper {
    @JvmField val providerFeatures = HashSet<String>()
    private val providers = WeakHashMap<WebView, Provider>()

    @JvmStatic
    fun getProvider(view: WebView): Provider = providers.getOrPut(view) { Provider() }

    /**
     * Unlike androidx WebViewCompat, no feature check, so never throws unsupported.
     */
    @JvmStatic
    fun addWebMessageListener(view: WebView, name: String, origins: Set<String>, listener: Any) {
        getProvider(view).listeners[name] = origins to listener
    }

    class Provider {
        @JvmField val listeners = HashMap<String, Pair<Set<String>, Any>>()

        val delegate get() = this

        fun removeWebMessageListener(name: String) {
            listeners.remove(name)
        }
    }
}
