package emojiview

import android.text.method.KeyListener
import android.widget.EditText
import emoji.EmojiManager

/** Emoji support of an EditText, through its text watcher. */
class EmojiEditHelper(editText: EditText) {
    @JvmField val textWatcher = EmojiWatcher(editText)
}

/** Marks emoji in an EditText's text while enabled; initCallback is what it waits on the emoji load with. */
class EmojiWatcher(@JvmField val editText: EditText) {
    @JvmField var enabled = true
    @JvmField var initCallback: Runnable? = null

    companion object {
        /** Marks the emoji in the whole text, once the emoji metadata has loaded. */
        @JvmStatic
        fun applyEmoji(editText: EditText, loadState: Int) {
            // Before a successful load, and after a failed one, nothing is marked; otherwise the
            // whole text is processed, not just the edit.
            if (loadState == EmojiManager.LOAD_STATE_SUCCEEDED) EmojiManager.get().process(editText.text)
        }
    }
}

/** A key listener for emoji-marked text: the listener it wraps does the work. */
class EmojiAwareKeyListener(listener: KeyListener) : KeyListener by listener
