package transport

import android.os.SystemClock
import inject.InstanceProvider
import inject.ValueProvider
import java.util.concurrent.Executors
import runtime.RuntimePart
import runtime.TransportRuntime
import scheduling.Scheduler

/** The event upload runtime's dependency graph: a provider of each of its parts. */
class TransportComponent {
    @JvmField var executorProvider: ValueProvider? = null
    @JvmField var contextProvider: backend.IndexedFactory? = null
    @JvmField var registryProvider: ValueProvider? = null
    @JvmField var configProvider: backend.IndexedFactory? = null
    @JvmField var storeProvider: ValueProvider? = null
    @JvmField var runtimeProvider: ValueProvider? = null
}

/** The value of a graph input: a provider's value, or the input itself. */
fun valueOf(input: Any): Any? = if (input is InstanceProvider) input.provide() else input

/** Provides the runtime's executor, one thread for its scheduling and uploads. */
object ExecutorFactory : ValueProvider {
    /**
     * Each call makes a new single-thread executor, so tasks given to one run in order.
     */
    override fun provide(): Any = Executors.newSingleThreadExecutor()
}

/** Provides a setting of the runtime (kind 1: the scheduling's). */
class ConfigFactory(private val kind: Int) : ValueProvider {
    override fun provide(): Any = RuntimePart(kind)
}

/**
 * Builds a part from three others: kind 0 the runtime, from its scheduler (the upload scheduler
 * and work initializer beside it); kind 1 the work scheduler, from the context, store and setting.
 */
class CompositeFactory(private val first: Any, private val second: Any, private val third: Any, private val kind: Int) : ValueProvider {
    override fun provide(): Any = if (kind == 0) {
        // Kind 0 uses only first, which must be a Scheduler; the two clocks give wall time and
        // elapsed realtime.
        TransportRuntime({ System.currentTimeMillis() }, { SystemClock.elapsedRealtime() }, first as Scheduler)
    } else {
        // Any kind but 0 lands here; inputs that are providers are unwrapped first.
        RuntimePart(valueOf(first), valueOf(second), valueOf(third))
    }
}
