package async

/** Turns an input into a future of the output. */
fun interface AsyncTransform {
    /**
     * Gives a future of the output, not the output itself.
     */
    fun apply(input: Any?): Any?
}
