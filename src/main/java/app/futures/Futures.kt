/*
 * Local names for async and futures types; ResultCallback is fixed to Any?.
 */
package app.futures

typealias AsyncTransform = async.AsyncTransform

typealias FutureUtils = futures.FutureUtils

typealias ResultCallback = futures.ResultCallback<Any?>
