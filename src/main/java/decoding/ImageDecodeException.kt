/*
 * Signals a failed image decode; both constructors require a non-null cause.
 */
package decoding

class ImageDecodeException : Exception {
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
