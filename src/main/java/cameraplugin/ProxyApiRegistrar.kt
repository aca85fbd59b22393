package cameraplugin

import android.content.Context
import ads.bridge.AdTaskHandler
import app.camerax.pigeon.PigeonCallbackHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import pigeon.ApiHandler

/**
 * The camera plugin's proxy-API registrar is AdTaskHandler's kind 27: the messenger in target, the
 * instance manager in payload, the context in queue, the channels' codec from getCodec().
 */
typealias ProxyApiRegistrar = AdTaskHandler

/**
 * Throws ClassCastException when payload is not an InstanceManager.
 */
val ProxyApiRegistrar.instanceManager: InstanceManager get() = payload as InstanceManager

/**
 * Throws ClassCastException when queue is not a Context.
 */
val ProxyApiRegistrar.context: Context get() = queue as Context

/** Sets the constructor handlers on their pigeon channels. */
fun ProxyApiRegistrar.setUp() = setHandlers(this, true)

fun ProxyApiRegistrar.tearDown() = setHandlers(this, false)

/**
 * setUp and tearDown build the same channel names, so tearDown clears exactly the handlers that
 * setUp set.
 */
private fun setHandlers(registrar: ProxyApiRegistrar, attach: Boolean) {
    val camera = CameraProxyApi(registrar)
    val capture = CaptureProxyApi(registrar)
    val selection = SelectionProxyApi(registrar)
    // Each key becomes a channel name suffix. Renaming one here breaks its match with the Dart
    // side.
    val handlers = mapOf(
        "CameraIntegerRange.pigeon_defaultConstructor" to PigeonCallbackHandler(camera, 3),
        "CameraSize.pigeon_defaultConstructor" to PigeonCallbackHandler(capture, 4),
        "CaptureRequest.controlAELock" to PigeonCallbackHandler(capture, 5),
        "CaptureRequestOptions.pigeon_defaultConstructor" to PigeonCallbackHandler(selection, 6),
        "ResolutionSelector.pigeon_defaultConstructor" to PigeonCallbackHandler(selection, 10)
    )
    for ((name, handler) in handlers) {
        // Example name:
        // dev.flutter.pigeon.camera_android_camerax.CameraSize.pigeon_defaultConstructor.
        BasicMessageChannel(registrar.target as BinaryMessenger, "dev.flutter.pigeon.camera_android_camerax.$name", registrar.getCodec())
            .setMessageHandler(if (attach) handler else null)
    }
}

/** The camera plugin: its registrar serves the engine while the plugin is attached; the plugin handles the calls. */
class CameraPlugin : FlutterPlugin, ApiHandler {
    private var registrar: ProxyApiRegistrar? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The application context is passed, so the registrar outlives no single activity.
        registrar = ProxyApiRegistrar(binding.binaryMessenger, binding.applicationContext, this).also { it.setUp() }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The handlers are cleared before the registrar is dropped. A detach with no registrar
        // does nothing.
        registrar?.tearDown()
        registrar = null
    }
}
