package input

import app.channel.handlers.DispatchHandler
import flutterchannels.MethodChannel
import fluttermessaging.BinaryMessenger
import io.flutter.plugin.common.StandardMethodCodec

/** The "flutter/keyboard" channel, whose calls read the keyboard manager's state. */
class KeyboardHolder(messenger: BinaryMessenger) {
    @JvmField
    var keyboardManager: Any? = null

    init {
        MethodChannel(messenger, "flutter/keyboard", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(DispatchHandler(this))
    }
}
