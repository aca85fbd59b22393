package app.measurement

import com.google.common.util.concurrent.AbstractFuture
import completion.Resolver

/** A future that its [resolver] completes. */
open class BaseFuture : AbstractFuture<Any?>() {
    /**
     * Only the first of set or setException takes effect; AbstractFuture ignores later
     * completions.
     */
    @JvmField var resolver: Resolver? = Resolver({ set(it) }, { setException(it) })
}

/** A future that follows [source], another future, until that one ends. */
class ChainedFuture(@JvmField var source: Any?) : BaseFuture()
