/*
 * Makes app.log.Log2 another name for logging.Log2; both are one type.
 */
package app.log

typealias Log2 = logging.Log2
