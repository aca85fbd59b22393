package migrations

import java.util.TreeMap
import migrate.Migration

/** The migrations of a database, by the version they start from, then the version they end at. */
class MigrationContainer {
    /**
     * For each start version, the inner TreeMap keeps end versions sorted, lowest first.
     */
    @JvmField
    val migrations = HashMap<Int, TreeMap<Int, Migration>>()
}
