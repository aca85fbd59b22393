package runnables

import android.content.Context
import android.view.View
import app.channel.handlers.DispatchHandler

/** Kind 5 runs a deferred component's task. */
class IndexedRunnable(private val target: Any, private val kind: Int) : Runnable {
    /**
     * The target must be a Runnable, or the cast throws.
     */
    override fun run() = (target as Runnable).run()
}

/** Kind 2 gives the input method manager of the owner's view. */
class LazyInitializer(private val owner: DispatchHandler, private val kind: Int) : () -> Any? {
    /**
     * The owner's primary must be a View, or the cast throws; its context gives the service.
     */
    override fun invoke(): Any? = (owner.primary as View).context.getSystemService(Context.INPUT_METHOD_SERVICE)
}
