/*
 * Gives rxdisposable.Disposable the name app.disposables.Disposable for this package's code.
 */
package app.disposables

typealias Disposable = rxdisposable.Disposable
