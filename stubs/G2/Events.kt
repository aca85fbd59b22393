// Small replacements for obfuscated holder-info and video event types (outside code): only the
// members called, and the listener the video events go to.
package G2

class HolderInfo

class ResultEvent

interface VideoEventListener {
    fun onResult(event: ResultEvent)

    fun onListenerEvent(event: P2.ListenerEvent)
}
