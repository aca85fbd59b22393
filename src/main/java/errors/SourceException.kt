package errors

import java.io.IOException

/** A media source's error, kept until it is rethrown. */
class SourceException(message: String?) : IOException(message)
