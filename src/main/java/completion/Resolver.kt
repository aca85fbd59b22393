package completion

/** Completes a future: with a value, or with the error that ended it. */
class Resolver(private val onValue: (Any?) -> Unit, private val onError: (Throwable) -> Unit) {
    /**
     * Each method runs its callback directly, on the caller's thread.
     */
    fun resolve(value: Any?) = onValue(value)

    fun reject(error: Throwable) = onError(error)
}
