/*
 * Names tasks.PendingTask as TaskCompletionSource within the app.gmstasks package.
 */
package app.gmstasks

typealias TaskCompletionSource = tasks.PendingTask
