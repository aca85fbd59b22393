// Small replacement for an obfuscated merged runnable class under Adapty's package (outside code):
// kinds 23 and 25 hand a video event from its holder to the holder's listener; kind 13 tells a state
// observer (the owner) of the current state.
package com.adapty.ui.internal.cache

import G2.VideoEventListener

class a_2(private val kind: Int, private val owner: Any?, private val event: Any?) : Runnable {
    override fun run() {
        if (kind == 13) {
            return (owner as imaging.StateObserver).onNewData(event)
        }
        val listener = (owner as app.bridge3.ResourceHolder).secondary as VideoEventListener
        if (kind == 23) {
            listener.onResult(event as G2.ResultEvent)
        } else {
            listener.onListenerEvent(event as P2.ListenerEvent)
        }
    }
}

/** Stand-in for the paywall SDK's media cache cleanup (a host): the step it posts only counts its runs. */
class CacheCleanupService {
    @JvmField
    var calls = 0

    companion object {
        @JvmStatic
        fun a(service: CacheCleanupService) {
            service.calls++
        }
    }
}
