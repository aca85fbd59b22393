/*
 * Names mapping.Mapper as Transform within the app.functions package.
 */
package app.functions

typealias Transform = mapping.Mapper
