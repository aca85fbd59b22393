package holder

/** The parts that a pipeline is assembled from. */
class ComponentSet(
    @JvmField val primaryRunner: Any?,
    @JvmField val diskRunner: Any?,
    @JvmField val sourceRunner: Any?,
    @JvmField val extraRunner: Any?,
    @JvmField val startStage: Any?,
    @JvmField val endStage: Any?,
    @JvmField val binding: Any?
)
