/*
 * Turns a throwable into the three-item error list that a pigeon reply sends back.
 */
package errors

import android.util.Log
import cameraplugin.ChannelError

object ErrorWrapping {

    /** A pigeon error reply: code, message and details. */
    @JvmStatic
    fun wrap(exception: Throwable): List<Any?> = if (exception is ChannelError) {
        listOf(exception.code, exception.message, exception.details)
    } else {
        // For other exceptions, the class name is the code, toString is the message, and the cause
        // and stack trace are the details.
        listOf(
            exception.javaClass.simpleName,
            exception.toString(),
            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
        )
    }
}
