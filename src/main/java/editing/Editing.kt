package editing

import text.AnnotatedText

/** An editor's text, selection and composition. */
class EditState(@JvmField val text: AnnotatedText, @JvmField val selection: Long, @JvmField val composition: Any?)

object EditDefaults {
    const val DEFAULT = 1
}
