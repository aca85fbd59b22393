package pipeline

import exec.TaskRunner
import wiring.Binding

/** A step at one end of a pipeline. */
class Stage

/** The runners of each kind of work, the stages at its ends, and the binding that it gives its results through. */
class Pipeline(
    @JvmField val primaryRunner: TaskRunner,
    @JvmField val diskRunner: TaskRunner,
    @JvmField val sourceRunner: TaskRunner,
    @JvmField val extraRunner: TaskRunner,
    @JvmField val startStage: Stage,
    @JvmField val endStage: Stage,
    @JvmField val binding: Binding
) {
    companion object {
        /** Marks the pipeline that is built by default. */
        @JvmField
        val DEFAULT = Any()
    }
}
