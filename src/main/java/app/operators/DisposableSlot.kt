/*
 * Gives the reactive library's disposable slot type a local name here.
 */
package app.operators

typealias DisposableSlot = rxinternal.DisposableSlot
