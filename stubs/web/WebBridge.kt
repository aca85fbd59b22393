// Stand-in for the ads SDK's web bridge (a host: the ads' web view and its scripts): a session's
// callback reference, and a bridge that keeps the calls it is sent.
package web

import app.tasks.ReferenceCallback
import query.CodeCallback
import java.util.concurrent.atomic.AtomicReference

class WebSession(@JvmField val callbackRef: AtomicReference<Any?>)

class WebBridge {
    @JvmField val sent = ArrayList<Pair<ReferenceCallback, CodeCallback>>()

    fun send(callback: ReferenceCallback, code: CodeCallback) {
        sent.add(callback to code)
    }
}
