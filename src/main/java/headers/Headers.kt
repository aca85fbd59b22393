package headers

/** An HTTP message's headers. */
class Headers
