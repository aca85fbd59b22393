package forms

/** A consent form, told when it is dismissed. */
fun interface FormCallback {
    /**
     * error is null when the form was dismissed without a failure.
     */
    fun onDismissed(error: Exception?)
}
