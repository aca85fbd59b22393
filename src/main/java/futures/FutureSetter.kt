package futures

import com.google.common.util.concurrent.AbstractFuture

/** A future that its holder completes: set with a value, or setException. */
class FutureSetter : AbstractFuture<Any?>() {
    /**
     * Made public so the holder can complete it; a later completion returns false.
     */
    public override fun set(value: Any?) = super.set(value)

    public override fun setException(error: Throwable) = super.setException(error)
}
