/*
 * Local names for config.ImmutableMap and config.MapBuilder in this package.
 */
package app.config

typealias ImmutableMap = config.ImmutableMap

typealias MapBuilder = config.MapBuilder
