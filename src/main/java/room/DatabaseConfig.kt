package room

import migrations.MigrationContainer

/** How a database is opened: the migrations it may run, and when it may drop its tables instead. */
class DatabaseConfig(
    @JvmField val migrationContainer: MigrationContainer,
    @JvmField val requireMigration: Boolean,
    @JvmField val allowDestructiveDowngrade: Boolean,
)
