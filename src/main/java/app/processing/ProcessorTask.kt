package app.processing

/**
 * This is an alias only, so both names are the same class.
 */
typealias ProcessorTask = app.capture.SessionTask
