package results

/**
 * Kotlin's Result is returned as Any, so Java callers can take it; it comes boxed.
 */
object ResultFactory {

    /** A failed result holding [exception]. */
    @JvmStatic
    fun failure(exception: Throwable): Any = Result.failure<Any?>(exception)
}
