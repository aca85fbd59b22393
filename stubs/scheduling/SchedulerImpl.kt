// Stand-in: the event upload runtime's scheduler (see runtime/RuntimePart.kt).
package scheduling

import inject.ValueProvider
import java.util.concurrent.Executor
import runtime.RuntimePart

class SchedulerImpl(private val executor: ValueProvider, vararg parts: ValueProvider) : RuntimePart(*parts), Scheduler {
    @JvmField val scheduled = ArrayList<Any?>()

    override fun schedule(key: Any?, flag: Boolean, force: Boolean) {
        scheduled.add(key)
    }

    override fun getExecutor() = executor.provide() as Executor
}
