/*
 * Gives tasks.PendingTask the name TaskCompletion within the app.tasks package.
 */
package app.tasks

typealias TaskCompletion = tasks.PendingTask
