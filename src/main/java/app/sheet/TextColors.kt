package app.sheet

import androidx.compose.runtime.State
import app.graphics.ColorValue
import app.node.LocalsOwner
import app.node.NodeLocal

/** A text style: its colour, packed (16 is unspecified). */
class TextStyleSpec(@JvmField val color: Long)

/** A colour that replaces the text colour, packed (16 is unspecified). */
class ColorOverride(@JvmField val color: Long)

/** A text node: its style, held in [styleHolder], and the locals provided to it. */
class ColoredNode(@JvmField val styleHolder: State<Any?>, override val locals: Map<NodeLocal, Any?>) : LocalsOwner

/**
 * Holds null until a colour override is provided.
 */
object ColorLocals {
    /** A text colour override; none by default. */
    @JvmField
    val localOverride = NodeLocal(null)
}

/**
 * Opaque black's ARGB bits shifted into the top 32 bits, the layout Compose uses for sRGB colours.
 */
object ContentLocals {
    /** The colour of content drawn on a surface; black by default. */
    @JvmField
    val contentColor = NodeLocal(ColorValue(0xFF000000L shl 32))
}
