/*
 * An empty class with no state or behavior.
 */
package app.camerax.channel

class SizeWrapper
