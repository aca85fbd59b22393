package disposables

import handles.Handle
import operators.MaybeSubscription
import operators.SingleSubscription

object DisposableSupport {
    /** Sets the subscription; a second one is an error. */
    @JvmStatic
    fun set(subscription: SingleSubscription, handle: Handle) =
        check(subscription.compareAndSet(null, handle)) { "Disposable already set!" }

    @JvmStatic
    fun replace(subscription: MaybeSubscription, handle: Handle) = subscription.set(handle)
}
