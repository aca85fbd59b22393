package futures

/** Told how a future ended: onSuccess with its value, or onFailure with its error. */
typealias ResultCallback<T> = com.google.common.util.concurrent.FutureCallback<T>
