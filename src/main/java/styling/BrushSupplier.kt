package styling

/** Kind 0 supplies the colored brush's alpha, kind 1 the brush itself. */
class BrushSupplier(private val brush: Brush, private val kind: Int) : () -> Any? {
    /**
     * Kind 0 throws unless the brush is a ColoredBrush; any other kind gives the brush itself.
     */
    override fun invoke(): Any? = if (kind == 0) (brush as ColoredBrush).alpha else brush
}
