/*
 * Gives pigeon.ApiChannel the name MessengerHolder within the app.util package.
 */
package app.util

typealias MessengerHolder = pigeon.ApiChannel
