/*
 * Names errors.CombinedException as CompositeException within the app.errors package.
 */
package app.errors

typealias CompositeException = errors.CombinedException
