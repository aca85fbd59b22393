package database

/** A database operation failed. */
class DbException(message: String) : RuntimeException(message)

/** A location in the database. */
class Reference(@JvmField val path: String)

/** The data at a location, as a listener is handed it. */
class Snapshot(@JvmField val value: Any?)
