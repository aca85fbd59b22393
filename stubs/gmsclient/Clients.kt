// Stand-in for a Play services client (the services are a host, not on this machine): connect
// reports on the client's looper that the service is missing (ConnectResult 1).
package gmsclient

import android.os.Handler
import android.os.Looper
import gmscommon.ConnectResult

interface ConnectionCallbacks {
    fun onConnected()

    fun onConnectionSuspended(i: Int)
}

interface ConnectionFailedListener {
    fun onConnectionFailed(result: ConnectResult?)
}

abstract class BaseClient(private val looper: Looper, private val failed: ConnectionFailedListener) {
    private var connecting = false

    fun connect() {
        connecting = true
        // Unlike a real Play services client, this one never binds to the service: every connect
        // ends in failure.
        Handler(looper).post {
            connecting = false
            failed.onConnectionFailed(ConnectResult(1))
        }
    }

    fun disconnect() {
        connecting = false
    }

    fun isConnected() = false

    fun isConnecting() = connecting

    fun getService(): Any? = throw IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.")
}
