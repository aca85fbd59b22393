package emojiview

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import emoji.EmojiManager
import kotlin.concurrent.write

/**
 * Marks emoji in an EditText's text as it changes, while enabled; while the emoji metadata is still
 * loading it waits for the load with initCallback.
 */
class EmojiWatcher(@JvmField val editText: EditText) : TextWatcher {
    @JvmField var enabled = true
    @JvmField var initCallback: Runnable? = null

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        if (!enabled) {
            return
        }
        val manager = EmojiManager.get()
        manager.lock.write {
            val loadState = manager.loadState()
            if (loadState != EmojiManager.LOAD_STATE_LOADING) {
                applyEmoji(editText, loadState)
            } else if (initCallback == null) {
                val callback = Runnable { applyEmoji(editText, manager.loadState()) }
                initCallback = callback
                manager.initCallbacks.add(callback)
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(text: Editable) {}

    companion object {
        /** Marks the emoji in the whole text, once the emoji metadata has loaded. */
        @JvmStatic
        fun applyEmoji(editText: EditText, loadState: Int) {
            if (loadState == EmojiManager.LOAD_STATE_SUCCEEDED) {
                EmojiManager.get().process(editText.text)
            }
        }
    }
}
