/*
 * Gives tasks.PendingTask a second name, TaskSource, within the app.tasks package.
 */
package app.tasks

typealias TaskSource = tasks.PendingTask
