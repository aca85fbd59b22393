package splitter

import com.google.common.base.CharMatcher

/** Matches one character. */
class CharPredicate(private val char: Char) : CharMatcher() {
    /**
     * Exact match only, with no case folding: 'a' does not match 'A'.
     */
    override fun matches(c: Char): Boolean = c == char
}

object CharMatchers {
    /** Matches no character: trims nothing. */
    @JvmField
    val NONE: CharMatcher = CharMatcher.none()
}
