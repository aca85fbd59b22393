package app.support

/** Handles a request given as a string. */
interface StringHandler {
    /**
     * Must return a result, and SUCCESS is the only one.
     */
    fun handle(s: String): HandleResult
}
