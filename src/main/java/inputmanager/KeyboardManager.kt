package inputmanager

import android.view.KeyEvent
import keyboard.KeyResponder

/** Hands each key event to every responder, the embedder's first. */
class KeyboardManager(@JvmField val responders: Array<KeyResponder>) {
    fun handleEvent(event: KeyEvent): Boolean {
        responders.forEach { it.handleEvent(event) { } }
        return responders.isNotEmpty()
    }
}
