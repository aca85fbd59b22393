package selectors

/** A selector whose setting the Dart side can read back. */
interface SelectorOptions {
    /**
     * Nullable; readers must handle a selector with no setting.
     */
    val setting: Any?
}
