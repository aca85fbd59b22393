package widget

import android.content.Context
import android.widget.EditText

/** A text field whose emoji are shown with EmojiCompat. */
class TextInput(context: Context) : EditText(context)
