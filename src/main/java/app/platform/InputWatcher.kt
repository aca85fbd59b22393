package app.platform

import android.text.Editable
import android.text.TextWatcher
import androidx.emoji2.text.EmojiCompat
import widget.TextInput

/** Puts the emoji of the text typed into [input] into EmojiCompat's spans, once EmojiCompat is loaded. */
class InputWatcher(private val input: TextInput) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Returns early in the layout editor, when the edit does not lengthen the text (a deletion
        // or an equal replacement), and when the text is not Editable, since spans can only be
        // added to an Editable.
        if (input.isInEditMode || count <= before || s !is Editable) return
        // Until EmojiCompat is configured and loaded, typed emoji are left as they are, and this
        // watcher does not process them later.
        if (EmojiCompat.isConfigured() && EmojiCompat.get().loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            // Only the inserted range, from start to start + count, is processed.
            EmojiCompat.get().process(s, start, start + count)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}

/** Makes the editables of text inputs, which keep the layout's change watcher in step with emoji spans. */
class WatcherEditableFactory : Editable.Factory() {
    /**
     * With no watcher class set, the default factory makes a plain editable.
     */
    override fun newEditable(source: CharSequence): Editable =
        watcherClass?.let { androidx.emoji2.text.SpannableBuilder.create(it, source) } ?: super.newEditable(source)

    companion object {
        @JvmField
        val LOCK = Any()

        @JvmField
        @Volatile
        var instance: WatcherEditableFactory? = null

        @JvmField
        var watcherClass: Class<*>? = null
    }
}
