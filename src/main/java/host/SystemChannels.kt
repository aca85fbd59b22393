package host

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.text.format.DateFormat
import app.bridge2.ChannelHandler
import app.channel.handlers.DispatchHandler
import app.channel.handlers.SharedStore
import app.dispatch2.MultiRoleHandler
import app.embedding.EmbeddedView
import app.platform.MultiHandler
import io.flutter.plugin.platform.n_2
import app.sensitive.SensitiveChannelState
import com.google.android.gms.internal.ads.Sc
import flutterchannels.MethodChannel
import flutterplatform.SentConfiguration
import inputmanager.KeyboardManager
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.JSONMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugin.text.ProcessTextPlugin
import io.flutter.plugin.view.SensitiveContentPlugin

/**
 * The engine's system channels, set up with the app's handlers as the engine does when it starts:
 * "flutter/platform" (applied to [activity]), "flutter/keyboard", "flutter/keyevent", "flutter/system",
 * "flutter/navigation", "flutter/accessibility" (no view takes its messages here), "flutter/processtext"
 * and "flutter/sensitivecontent" (the engine's text and content plugins' stand-ins),
 * "flutter/platform_views" and "flutter/platform_views_2" (one platform views controller),
 * "flutter/textinput" and "flutter/localization" (the activity's strings); then the platform settings
 * go to the Dart side on "flutter/settings".
 */
class SystemChannels(activity: Activity, messenger: DartExecutor) {
    /** The engine's view, whose keyboard manager sets up "flutter/keyboard" and "flutter/keyevent". */
    @JvmField
    val view = EmbeddedView(activity, messenger)

    /** Takes the activity's key events. */
    @JvmField
    val keyboard: KeyboardManager = view.keyboardManager

    /** Answers "flutter/processtext"; the activities it starts give their results to it. */
    @JvmField
    val textProcessor: ProcessTextPlugin

    init {
        DispatchHandler(messenger, 0).secondary = activity
        // A single platform views controller, shared by the two handlers it is given to below.
        val platformViews = n_2()
        MultiHandler(messenger, 22).second = platformViews
        MultiHandler(messenger, 24)
        // Kind 17 answers localization calls with strings from the activity's resources.
        MultiHandler(messenger, 17).second = activity
        ChannelHandler(messenger, 20)
        ChannelHandler(messenger, 0)
        DispatchHandler(messenger, 21).secondary = platformViews
        MultiRoleHandler(messenger, FlutterJNI())
        // The handler holds the activity's package manager in first; the text plugin is built from
        // that.
        val processText = MultiHandler(messenger, activity.packageManager)
        textProcessor = ProcessTextPlugin(activity, processText.first as PackageManager)
        // The handler has the text plugin as its target only from this point on.
        processText.second = textProcessor
        val sensitive = SensitiveChannelState()
        // The sensitive content plugin acts on the activity's content view.
        sensitive.delegate = SensitiveContentPlugin(activity.findViewById(android.R.id.content))
        MethodChannel(messenger, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(ChannelHandler(sensitive, 0))
        val store = SharedStore(activity)
        // Generation 1 is queued before the settings are sent, so the reply that names it can find
        // it.
        val sent = SentConfiguration(1)
        store.queue.add(sent)
        val configuration = activity.resources.configuration
        // Dark only when the night bits of uiMode are exactly yes; any other value, including
        // undefined, gives light.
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
