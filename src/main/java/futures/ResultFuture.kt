package futures

import com.google.common.util.concurrent.AbstractFuture

/** A future that its owner completes, with a value or a failure. */
class ResultFuture : AbstractFuture<Any?>() {
    /**
     * Made public so the owner completes it; false when it was already done.
     */
    public override fun set(value: Any?): Boolean = super.set(value)

    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)
}
