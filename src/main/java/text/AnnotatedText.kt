package text

/** Text with its span, paragraph and annotation styles. */
class AnnotatedText(@JvmField val text: String, @JvmField val spanStyles: Any?, @JvmField val paragraphStyles: Any?, @JvmField val annotations: Any?)

/**
 * Ranges pack start and end into one Long; both 0 gives 0L.
 */
object SelectionRange {
    /** The empty range at 0, packed start and end. */
    const val ZERO = 0L
}
