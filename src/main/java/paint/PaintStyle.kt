/*
 * Holds a style's optional fill, stroke and size; any may be null.
 */
package paint

import app.camerax.channel.SizeWrapper

class PaintStyle(@JvmField val fill: Fill?, @JvmField val stroke: Stroke?, @JvmField val size: SizeWrapper?)
