package network

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMethodCodec

/** Sends each event to the Dart side on an event channel, as a success envelope. */
class EventSink(private val messenger: BinaryMessenger, private val channel: String) {
    fun emit(event: Any?) {
        messenger.send(channel, StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(event), null)
    }
}
