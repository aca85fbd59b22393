package input

/** Holds the handler that the input method's calls go to. */
class ImeCallbackHolder {
    /**
     * Null until a handler is set.
     */
    @JvmField
    var owner: Any? = null
}
