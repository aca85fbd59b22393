package common

import android.net.NetworkCapabilities
import app.compat.WrappedHandler

/** Holds one value for whoever it is handed to (a Handler, an edit helper). */
class Holder(@JvmField val value: Any?) {
    /**
     * Passes capabilities to WrappedHandler unchanged, null included; it keeps no state.
     */
    companion object {
        /** The connection types of a network, as WrappedHandler.connectionTypes lists them. */
        @JvmStatic
        fun describe(capabilities: NetworkCapabilities?): Any = WrappedHandler.connectionTypes(capabilities)
    }
}
