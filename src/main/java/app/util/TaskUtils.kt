/*
 * Gives app.async.AsyncUtils the name TaskUtils within the app.util package.
 */
package app.util

typealias TaskUtils = app.async.AsyncUtils
