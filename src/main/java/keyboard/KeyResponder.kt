package keyboard

import android.view.KeyEvent
import support.KeyEventHandledCallback

/** Handles a key event and tells the callback, once, whether it was handled. */
interface KeyResponder {
    /**
     * Implementations call the callback exactly once for each event, whether or not they handle
     * it.
     */
    fun handleEvent(event: KeyEvent, callback: KeyEventHandledCallback)
}

/** Keeps which keys are down: each physical key (scan code) with its logical key (key code). It handles no event itself. */
class EmbedderKeyResponder() : KeyResponder {
    /**
     * The messenger is ignored.
     */
    constructor(messenger: io.flutter.plugin.common.BinaryMessenger) : this()

    @JvmField
    val pressedKeys = HashMap<Long, Long>()

    override fun handleEvent(event: KeyEvent, callback: KeyEventHandledCallback) {
        when (event.action) {
            // A repeated ACTION_DOWN for the same scan code overwrites its entry and does not add
            // a second one.
            KeyEvent.ACTION_DOWN -> pressedKeys[event.scanCode.toLong()] = event.keyCode.toLong()
            KeyEvent.ACTION_UP -> pressedKeys.remove(event.scanCode.toLong())
        }
        // Always reports false, whatever the action.
        callback.onKeyEventHandled(false)
    }
}
