package concurrent

/**
 * A Guava future callback for results of any type, null included.
 */
typealias FutureCallback = com.google.common.util.concurrent.FutureCallback<Any?>

/** DispatchHandler's name for TaskRunnable: it hands a websocket failure to kind 3. */
typealias IndexedTask = app.measurement.TaskRunnable
