package network

/** Reports the connection types of the active network to its sink; TaskRunner(watcher, 5) sends one report. */
class ConnectivityWatcher(@JvmField val connectivity: Connectivity, @JvmField val sink: EventSink)
