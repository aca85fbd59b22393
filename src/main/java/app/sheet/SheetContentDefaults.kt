package app.sheet

/**
 * What a sheet shows before it is given content: nothing.
 */
object SheetContentDefaults {
    /**
     * Takes both arguments and ignores them, so it draws nothing.
     */
    @JvmField
    val defaultContent: (Any?, Any?) -> Unit = { _, _ -> }
}
