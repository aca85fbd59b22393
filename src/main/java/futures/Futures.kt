package futures

/** The camera code's name for the future helpers. */
typealias Futures = FutureUtils
