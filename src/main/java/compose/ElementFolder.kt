package compose

/** Folds one keyed element's value. */
fun interface ElementFolder {
    /**
     * Returns the folded result for one element; value may be null.
     */
    fun fold(key: ElementKey, value: Any?): Any?
}

/** The key of an element. */
interface ElementKey
