package coroutine.context

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/** Context elements for the tests: named, under keys A, B and C, and an interceptor I. */
class Named(key: CoroutineContext.Key<*>, private val name: String) : AbstractContextElement(key) {
    override fun toString() = name
}

object KeyA : CoroutineContext.Key<Named>
object KeyB : CoroutineContext.Key<Named>
object KeyC : CoroutineContext.Key<Named>

object Interceptor : ContinuationInterceptor {
    override val key: CoroutineContext.Key<*> get() = ContinuationInterceptor
    /**
     * The continuation is returned as it is, so the interceptor changes nothing when it runs.
     */
    override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
    override fun toString() = "I"
}
