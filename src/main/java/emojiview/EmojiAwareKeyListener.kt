package emojiview

import android.text.Editable
import android.text.Selection
import android.text.method.KeyListener
import android.view.KeyEvent
import android.view.View
import emoji.EmojiSpan

/** Deletes a whole marked emoji on backspace; leaves all else to the listener it wraps. */
class EmojiAwareKeyListener(private val listener: KeyListener) : KeyListener by listener {
    override fun onKeyDown(view: View, content: Editable, keyCode: Int, event: KeyEvent): Boolean {
        val cursor = Selection.getSelectionEnd(content)
        if (keyCode == KeyEvent.KEYCODE_DEL && cursor == Selection.getSelectionStart(content)) {
            val emoji = content.getSpans(cursor, cursor, EmojiSpan::class.java).firstOrNull { content.getSpanEnd(it) == cursor }
            if (emoji != null) {
                content.delete(content.getSpanStart(emoji), cursor)
                return true
            }
        }
        return listener.onKeyDown(view, content, keyCode, event)
    }
}
