package runnables

import android.content.Context
import android.view.View
import app.platform.MultiHandler

/** Kind 3 gives the input method manager of the handler's view (its first). */
class LazyProvider(private val handler: MultiHandler, private val kind: Int) : () -> Any? {
    /**
     * The handler's first must be a View, or the cast throws; the service comes from that view's
     * context.
     */
    override fun invoke(): Any? = (handler.first as View).context.getSystemService(Context.INPUT_METHOD_SERVICE)
}
