package handlers

import android.content.Context
import app.platform.MultiHandler
import io.flutter.plugin.common.MethodChannel
import java.util.Locale
import messaging.CallHandler
import messaging.ChannelCall

/**
 * Answers a system channel's calls for its handler. Kind 17, "flutter/localization": a string
 * resource of the context in the handler's second, by name, for a locale if one is given. Kind 21,
 * "flutter/textinput": the text input client and its editing state, kept in the second's map.
 */
class MethodHandler(private val handler: MultiHandler, private val kind: Int) : CallHandler {
    override fun onMethodCall(call: ChannelCall, result: MethodChannel.Result) {
        // Any kind other than 17 is treated as the text input channel.
        if (kind == 17) {
            // With no context, this returns before any result is sent.
            val context = handler.second as Context? ?: return
            if (call.method != "Localization.getStringResource") return result.notImplemented()
            val locale = call.argument<String>("locale")
            // A copy of the configuration carries the locale, so the context's own configuration
            // stays unchanged.
            val resources = if (locale == null) context.resources else context.createConfigurationContext(
                android.content.res.Configuration(context.resources.configuration).apply { setLocale(Locale.forLanguageTag(locale)) },
            ).resources
            // getIdentifier gives 0 when there is no such string, and that is answered as null.
            val id = resources.getIdentifier(call.argument<String>("key"), "string", context.packageName)
            result.success(if (id == 0) null else resources.getString(id))
            return
        }
        @Suppress("UNCHECKED_CAST")
        val state = (handler.second ?: HashMap<String, Any?>().also { handler.second = it }) as HashMap<String, Any?>
        when (call.method) {
            "TextInput.setClient" -> state["client"] = (call.arguments as org.json.JSONArray).getInt(0)
            "TextInput.clearClient" -> state.remove("client")
            "TextInput.setEditingState" -> state["editingState"] = call.arguments
            else -> return result.notImplemented()
        }
        // Every handled text input method answers null; all others were answered notImplemented.
        result.success(null)
    }
}
