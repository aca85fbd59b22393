/*
 * Gives app.platform.MultiHandler a local name in this package.
 */
package app.observable

typealias LiveDataObservable = app.platform.MultiHandler
