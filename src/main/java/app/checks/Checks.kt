/*
 * Makes checks.Checks reachable as app.checks.Checks, keeping the same name.
 */
package app.checks

typealias Checks = checks.Checks
