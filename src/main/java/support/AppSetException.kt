package support

/** The app set ID could not be kept. */
class AppSetException(message: String) : Exception(message)
