package cameraplugin

import android.content.Context
import app.camerax.pigeon.PigeonCallbackHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The camera plugin's proxy-API registrar: keeps the instances shared with the Dart side and sets
 * the constructor handlers on their pigeon channels.
 */
class ProxyApiRegistrar(private val binaryMessenger: BinaryMessenger, @JvmField val context: Context) {
    @JvmField
    val instanceManager = InstanceManager()

    private val handlers: Map<String, PigeonCallbackHandler> by lazy {
        val camera = CameraProxyApi(this)
        val capture = CaptureProxyApi(this)
        val selection = SelectionProxyApi(this)
        mapOf(
            "CameraIntegerRange.pigeon_defaultConstructor" to PigeonCallbackHandler(camera, 3),
            "CameraSize.pigeon_defaultConstructor" to PigeonCallbackHandler(capture, 4),
            "CaptureRequest.controlAELock" to PigeonCallbackHandler(capture, 5),
            "CaptureRequestOptions.pigeon_defaultConstructor" to PigeonCallbackHandler(selection, 6),
            "ResolutionSelector.pigeon_defaultConstructor" to PigeonCallbackHandler(selection, 10)
        )
    }

    fun setUp() = setHandlers(true)

    fun tearDown() = setHandlers(false)

    private fun setHandlers(attach: Boolean) {
        for ((name, handler) in handlers) {
            BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.$name", StandardMessageCodec.INSTANCE)
                .setMessageHandler(if (attach) handler else null)
        }
    }
}

/** The camera plugin: its registrar serves the engine while the plugin is attached. */
class CameraPlugin : FlutterPlugin {
    private var registrar: ProxyApiRegistrar? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        registrar = ProxyApiRegistrar(binding.binaryMessenger, binding.applicationContext).also { it.setUp() }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        registrar?.tearDown()
        registrar = null
    }
}
