/*
 * Gives the Flutter binary messenger's task queue handle a local name.
 */
package app.queue

typealias TaskQueueHandle = io.flutter.plugin.common.BinaryMessenger.TaskQueue
