package emojiview

import android.widget.EditText

/** Marks emoji in what is typed into an EditText, through the text watcher it adds to it. */
class EmojiEditHelper(editText: EditText) {
    @JvmField val textWatcher = EmojiWatcher(editText).also(editText::addTextChangedListener)
}
