package app.query

/** A query: the path it reads and its parameters; one class, `view.SyncClient`. */
typealias QueryDescriptor = view.SyncClient
