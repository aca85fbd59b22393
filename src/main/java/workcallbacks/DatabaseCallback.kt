package workcallbacks

/** Told when a database is created, opened or migrated. */
abstract class DatabaseCallback
