/*
 * Names executors.SerialExecutor as SequentialExecutor within the app.executors package.
 */
package app.executors

typealias SequentialExecutor = executors.SerialExecutor
