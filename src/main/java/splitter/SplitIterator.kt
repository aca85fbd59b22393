package splitter

import app.measure.TaggedDelegate
import app.support.TaggedHolder
import com.google.common.base.CharMatcher
import com.google.common.base.Splitter

/** The pieces of text between the strategy's separator characters, each trimmed by the splitter's trimmer. */
class SplitIterator(strategy: TaggedDelegate, splitter: TaggedHolder, text: CharSequence) : Iterator<String> by
    Splitter.on(strategy.target as CharMatcher).trimResults(splitter.first as CharMatcher).split(text).iterator()
