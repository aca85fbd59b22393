package concurrent

/** The ads code's name for a listenable future. */
typealias AdFuture = com.google.common.util.concurrent.ListenableFuture<*>
