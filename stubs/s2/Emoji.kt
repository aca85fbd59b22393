// Small replacements for obfuscated emoji processing types (outside code): only the members called.
package s2

import android.text.Spannable

interface EmojiCallback {
    fun handleEmoji(charSequence: CharSequence?, start: Int, end: Int, s: EmojiGlyph): Boolean

    fun getResult(): Any?
}

/** An emoji's glyph; flag 4 marks one the font can't draw. */
class EmojiGlyph(@JvmField val flags: Int)

class WrappedSpannable(text: Spannable) : Spannable by text

class GlyphSpan(@JvmField val glyph: EmojiGlyph)
