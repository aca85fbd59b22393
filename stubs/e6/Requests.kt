// Stand-in for an unknown request service's SDK (a remote service, no network): the hub keeps
// each request it is sent.
package e6

import android.content.Context

class ServiceHub {
    @JvmField
    val requests = ArrayList<RequestTask>()

    companion object {
        @JvmField
        val defaultState = ServiceHub()
    }
}

class RequestTask(@JvmField val context: Context?, @JvmField val target: String?, @JvmField val payload: String, extra: Any?) {
    fun execute() {
        a6.Components.instance.serviceHub.requests.add(this)
    }
}
