package adload

import com.google.common.util.concurrent.AbstractFuture

/** A future that its loader completes once. */
class ResultFuture : AbstractFuture<Any?>() {
    fun complete(value: Any?) = set(value)
}
