/*
 * Registers the permission method channel while attached to an engine and removes it on detach.
 * Calls are decoded with the standard codec and answered by a handler built on the application
 * context and the shared manager.
 */
package permissions

import app.bridge.MultiTypeHandler
import flutterchannels.MethodChannel
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.StandardMethodCodec

/** The permission handler's method channel, answered by a MultiTypeHandler (kind 14) on [manager]. */
class PermissionHandlerPlugin(private val manager: PermissionManager) : FlutterPlugin {
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "flutter.baseflow.com/permissions/methods", StandardMethodCodec.INSTANCE, null)
        channel!!.setMethodCallHandler(MultiTypeHandler(binding.applicationContext, null, manager, null))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler first stops calls reaching the manager after detach.
        channel?.setMethodCallHandler(null)
        channel = null
    }
}
