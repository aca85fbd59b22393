package host

import android.app.Activity
import android.content.res.Configuration
import android.text.format.DateFormat
import app.a11y.AccessibilityMessages
import app.bridge2.ChannelHandler
import app.callbacks.CallbackBox
import app.channel.handlers.DispatchHandler
import app.channel.handlers.SharedStore
import app.sensitive.SensitiveChannelState
import com.google.android.gms.internal.ads.Sc
import flutterchannels.MethodChannel
import flutterplatform.SentConfiguration
import input.KeyboardHolder
import inputmanager.KeyboardManager
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.JSONMessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import keyboard.EmbedderKeyResponder
import support.MultiAdapter

/**
 * The engine's system channels, set up with the app's handlers as the engine does when it starts:
 * "flutter/platform" (applied to [activity]), "flutter/keyboard", "flutter/keyevent", "flutter/system",
 * "flutter/navigation", "flutter/accessibility", "flutter/processtext" and "flutter/sensitivecontent"
 * (no view or text and content plugins take the last three's messages here); then the platform
 * settings go to the Dart side on "flutter/settings".
 */
class SystemChannels(activity: Activity, messenger: DartExecutor) {
    /** Takes the activity's key events. */
    @JvmField
    val keyboard = KeyboardManager(arrayOf(EmbedderKeyResponder(), DispatchHandler(MultiAdapter(messenger))))

    init {
        DispatchHandler(messenger, 0).secondary = activity
        KeyboardHolder(messenger).target = keyboard
        ChannelHandler(messenger, 20)
        ChannelHandler(messenger, 0)
        BasicMessageChannel(messenger, "flutter/accessibility", StandardMessageCodec.INSTANCE).setMessageHandler(ChannelHandler(AccessibilityMessages(), 0))
        MethodChannel(messenger, "flutter/processtext", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(ChannelHandler(CallbackBox(18, null, null, false), 18))
        MethodChannel(messenger, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(ChannelHandler(SensitiveChannelState(), 0))
        val store = SharedStore(activity)
        val sent = SentConfiguration(1)
        store.queue.add(sent)
        val configuration = activity.resources.configuration
        val settings = mapOf(
            "textScaleFactor" to configuration.fontScale,
            "alwaysUse24HourFormat" to DateFormat.is24HourFormat(activity),
            "platformBrightness" to if (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light",
            "configurationId" to sent.generationNumber,
        )
        // The Dart side's reply drops the configuration from the queue.
        Sc(messenger, "flutter/settings", JSONMessageCodec.INSTANCE, null, 4).s(settings, DispatchHandler(0, sent, store))
    }
}
