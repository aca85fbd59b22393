// Stand-in for the ads SDK's web view bridge (a service that can't be had here): invocations whose
// callbacks go back to the web view are queued in order.
package com.unity3d.services.core.webview.bridge

class Invocation

interface IInvocationCallbackInvoker {
    fun invokeCallback(invocation: Invocation)
}

object SharedInstances {
    /** The invocations whose callbacks were sent back to the web view. */
    @JvmField
    val sent = ArrayList<Invocation>()

    @JvmStatic
    fun a(invocation: Invocation) {
        sent.add(invocation)
    }
}
