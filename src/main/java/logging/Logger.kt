package logging

/** The camera library's log. */
typealias Logger = Log2
