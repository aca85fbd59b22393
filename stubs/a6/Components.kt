// Stand-in for an unknown request service's SDK (a remote service, no network): its components.
package a6

class Components(@JvmField val serviceHub: e6.ServiceHub) {
    companion object {
        @JvmField
        val instance = Components(e6.ServiceHub.defaultState)
    }
}
