/*
 * Applies "flutter/platform" calls to an activity's window: orientation, system UI mode, visible
 * overlays, bar colours and icon brightness. DispatchHandler's static helpers parse each call's
 * arguments, and the resulting flags are written to the decor view. A known method answers
 * success, an unknown one answers notImplemented, and a JSONException or NoSuchFieldException
 * answers error.
 */
package callbacks

import android.app.Activity
import android.view.View
import app.channel.handlers.DispatchHandler
import flutterchannels.MethodCall
import flutterchannels.MethodCallHandler
import flutterchannels.MethodResult
import flutterplatform.SystemUiOverlay
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Kind 18 answers the "flutter/platform" channel: its calls, decoded by the channel's decoders, are
 * applied to the activity that the channel's owner keeps in its secondary slot. Until one is there
 * the calls go unanswered, as in the engine.
 */
@Suppress("DEPRECATION")
class IndexedMethodHandler(private val owner: DispatchHandler, private val kind: Int) : MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        // With no activity, the call returns without touching result.
        val activity = owner.secondary as Activity? ?: return
        val decor = activity.window.decorView
        try {
            // A parsed UI mode from 1 to 4 indexes MODES one lower; for example, mode 4 gives
            // MODES[3], which is the layout flags alone.
            when (call.method) {
                "SystemChrome.setPreferredOrientations" ->
                    activity.requestedOrientation = DispatchHandler.toRequestedOrientations(owner, call.arguments as JSONArray)
                "SystemChrome.setEnabledSystemUIMode" ->
                    decor.systemUiVisibility = MODES[DispatchHandler.parseSystemUiMode(owner, call.arguments as String) - 1]
                "SystemChrome.setEnabledSystemUIOverlays" -> {
                    // Starts from mode 3's flags and clears hide flags for each listed overlay.
                    // TOP_OVERLAYS clears FULLSCREEN, and any other overlay clears hide-navigation
                    // and immersive sticky. With both listed, only LAYOUT remains; with an empty
                    // list, mode 3 stays.
                    var flags = MODES[2]
                    for (overlay in DispatchHandler.parseSystemUiOverlays(owner, call.arguments as JSONArray)) {
                        flags = flags and (if (overlay == SystemUiOverlay.TOP_OVERLAYS) View.SYSTEM_UI_FLAG_FULLSCREEN else HIDDEN_NAVIGATION).inv()
                    }
                    decor.systemUiVisibility = flags
                }
                "SystemChrome.setSystemUIOverlayStyle" -> {
                    val style = DispatchHandler.parseSystemUiStyle(owner, call.arguments as JSONObject)
                    style.statusBarColor?.let { activity.window.statusBarColor = it }
                    style.systemNavigationBarColor?.let { activity.window.navigationBarColor = it }
                    // Dark icons (2) go on light bars.
                    var flags = decor.systemUiVisibility
                    // A brightness of 0 leaves the current light bit as it is.
                    if (style.statusBarIconBrightness != 0) flags = light(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, style.statusBarIconBrightness)
                    if (style.systemNavigationBarIconBrightness != 0) flags = light(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, style.systemNavigationBarIconBrightness)
                    decor.systemUiVisibility = flags
                }
                else -> return result.notImplemented()
            }
            // Only the known methods reach this line, because the else branch returns before it.
            result.success(null)
        } catch (e: JSONException) {
            // Answers with a null code, "error" as the message and the exception's message as
            // details.
            result.error(null, "error", e.message)
        } catch (e: NoSuchFieldException) {
            result.error(null, "error", e.message)
        }
    }

    /**
     * Brightness 2 sets the light flag, and any other value clears it; for example, flags 0 with
     * brightness 2 gives just the flag.
     */
    private fun light(flags: Int, flag: Int, brightness: Int) = if (brightness == 2) flags or flag else flags and flag.inv()

    private companion object {
        // These layout flags are shared by every mode; HIDDEN adds hiding both the navigation and
        // status bars.
        const val LAYOUT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        const val HIDDEN = LAYOUT or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        const val HIDDEN_NAVIGATION = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        /** The flags of system UI modes 1 to 4: lean back, immersive, immersive sticky, edge to edge. */
        val MODES = intArrayOf(HIDDEN, HIDDEN or View.SYSTEM_UI_FLAG_IMMERSIVE, HIDDEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, LAYOUT)
    }
}
