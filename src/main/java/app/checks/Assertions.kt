/*
 * Makes checks.Checks reachable under the name Assertions in this package.
 */
package app.checks

typealias Assertions = checks.Checks
