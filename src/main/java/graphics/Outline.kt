package graphics

/** The outline of a shape. */
sealed class Outline

/** An outline that is any path. */
class GenericOutline(@JvmField val path: Path) : Outline()
