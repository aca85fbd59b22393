/*
 * Gives checks.Checks the name Preconditions within the app.transform package.
 */
package app.transform

typealias Preconditions = checks.Checks
