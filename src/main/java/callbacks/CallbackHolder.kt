package callbacks

import android.content.Intent
import android.content.pm.PackageManager
import app.platform.MultiHandler
import io.flutter.plugin.common.MethodChannel
import messaging.CallHandler
import messaging.ChannelCall

/**
 * Holds a [target]. Kind 18, "flutter/processtext": the target is the channel's handler, whose first
 * is the package manager; "ProcessText.queryTextActions" answers the activities that process text,
 * by name, with their labels.
 */
class CallbackHolder(@JvmField val target: Any?, private val kind: Int) : CallHandler {
    override fun onMethodCall(call: ChannelCall, result: MethodChannel.Result) {
        if (call.method != "ProcessText.queryTextActions") return result.notImplemented()
        val manager = (target as MultiHandler).first as PackageManager
        val intent = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
        result.success(manager.queryIntentActivities(intent, 0).associate { it.activityInfo.name to it.loadLabel(manager).toString() })
    }
}
