// Stand-in for the ads SDK's token store (a service that can't be had here): keeps the last token.
package com.unity3d.services.ads.token

interface INativeTokenGeneratorListener {
    fun onReady(token: String?)
}

object InMemoryTokenStorage {
    @JvmStatic
    var token: String? = null
        private set

    @JvmStatic
    fun a(token: String?) {
        this.token = token
    }
}
