/*
 * Names futures.ResultFuture as ResultHandle for code in app.concurrent.
 */
package app.concurrent

typealias ResultHandle = futures.ResultFuture
