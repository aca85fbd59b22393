package migrate

import sqlite.SqlDatabase

/** Moves a database's schema and data from one version to another. */
fun interface Migration {
    /**
     * Runs on the open database to move it from the migration's start version to its end version.
     */
    fun migrate(database: SqlDatabase)
}
