package parsing

import java.io.IOException

/** Data that can't be parsed. */
class MalformedDataException(message: String) : IOException(message)
