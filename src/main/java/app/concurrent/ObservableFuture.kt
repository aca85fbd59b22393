package app.concurrent

typealias ObservableFuture = com.google.common.util.concurrent.ListenableFuture<*>
