package pigeon

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

/** The Dart side's instance-manager API, reached through binaryMessenger with [codec]. */
class ApiChannel(@JvmField val binaryMessenger: BinaryMessenger) {
    companion object {
        /**
         * lazyOf wraps a value that is already made; nothing is deferred.
         */
        @JvmField
        val codec = lazyOf(StandardMessageCodec.INSTANCE)
    }
}

/** What a plugin hands its pigeon registrar to serve the API calls with. */
interface ApiHandler

/** The codec of a registrar's pigeon channels. */
class ApiCodec(@JvmField val registrar: ads.bridge.AdTaskHandler) : StandardMessageCodec()
