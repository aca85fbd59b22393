/*
 * An exception that carries a message and an optional cause.
 */
package configerrors

class ConfigClientException(message: String, cause: Throwable?) : Exception(message, cause)
