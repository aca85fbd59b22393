package network

import android.net.ConnectivityManager
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMethodCodec

/** Reports the active network's connection types to its sink; TaskRunner(watcher, 5) sends one report. */
class ConnectivityWatcher(@JvmField val connectivity: Connectivity, @JvmField val sink: EventSink)

class Connectivity(@JvmField val manager: ConnectivityManager)

/** Sends each event to the Dart side on an event channel, as a success envelope. */
class EventSink(private val messenger: BinaryMessenger, private val channel: String) {
    /**
     * Each event is sent as a success envelope. The null reply callback means no answer is
     * awaited.
     */
    fun emit(event: Any?) = messenger.send(channel, StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(event), null)
}
