package worksql

import roomdb.ValidationResult
import sqlite.SqlDatabase

/** The work database's schema: creates its tables and checks that a database holds them. */
class OpenHelperDelegate(@JvmField val database: Any?) {
    companion object {
        /** The schema's version, that a database file of it is opened at. */
        const val VERSION = 1
        /**
         * IF NOT EXISTS lets createAllTables run on a database that already holds some of these
         * tables.
         */
        private val tables = arrayOf(
            "CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`))",
            "CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`))",
            "CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`))",
            "CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`))",
            "CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`))",
            "CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))",
        )
        /**
         * Needs a space and an uppercase type word after the backquoted name. That picks `id` TEXT
         * but not the table name, which is followed by " (", nor the names inside PRIMARY
         * KEY(...), which are followed by a comma or parenthesis.
         */
        private val column = Regex("`(\\w+)` [A-Z]")

        @JvmStatic
        fun createAllTables(database: SqlDatabase) = tables.forEach(database::execSQL)

        /** Valid when each table has the columns of its CREATE statement, in order. */
        @JvmStatic
        fun validate(database: SqlDatabase): ValidationResult {
            for (sql in tables) {
                // The first backquoted word of each statement is its table, e.g. WorkSpec.
                val table = sql.substringAfter('`').substringBefore('`')
                val expected = column.findAll(sql).map { it.groupValues[1] }.toList()
                val found = ArrayList<String>()
                // Column 1 of each table_info row is the column name, and rows come in declaration
                // order. A missing table yields no rows, so its list is empty and fails the check.
                database.query("PRAGMA table_info(`$table`)").use { while (it.moveToNext()) found.add(it.getString(1)) }
                // Lists must match in size, names and order, so an extra, missing or moved column
                // all fail.
                if (found != expected) {
                    return ValidationResult(false, "$table\n Expected:\n$expected\n Found:\n$found")
                }
            }
            return ValidationResult(true, null)
        }
    }
}
