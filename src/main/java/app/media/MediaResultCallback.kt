package app.media

/** Told of a media load's result. */
fun interface MediaResultCallback {
    /**
     * The result is untyped and may be null, so callers must check and cast it.
     */
    fun onResult(result: Any?)
}
