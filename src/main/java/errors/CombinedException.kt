package errors

/** Several errors that happened together, the first one as the cause. */
class CombinedException(vararg errors: Throwable) : RuntimeException("${errors.size} exceptions occurred.", errors.firstOrNull()) {
    /**
     * Every error in order; only the first is the cause, and with none there is no cause.
     */
    @JvmField
    val exceptions: List<Throwable> = errors.toList()
}
