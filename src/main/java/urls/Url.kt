package urls

/** An HTTP url; its text is the url. */
class Url(private val text: String) {
    /**
     * Returns the url text unchanged, so logging or string use shows the url.
     */
    override fun toString(): String = text
}
