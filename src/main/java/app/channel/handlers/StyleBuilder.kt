package app.channel.handlers

/** Kind 25 gathers the three parts of a paint style. */
class StyleBuilder(@JvmField val kind: Int, flag: Boolean) {
    @JvmField
    var fill: Any? = null
    @JvmField
    var stroke: Any? = null
    @JvmField
    var transform: Any? = null
}
