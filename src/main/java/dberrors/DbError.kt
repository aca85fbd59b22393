package dberrors

/** A database error: the server's status code and its message. */
class DbError(@JvmField val code: String, @JvmField val message: String?) {
    /**
     * With no message this is "DatabaseError: code"; otherwise "DatabaseError: code: message".
     */
    override fun toString() = "DatabaseError: $code${message?.let { ": $it" } ?: ""}"
}
