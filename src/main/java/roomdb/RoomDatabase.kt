package roomdb

import workcallbacks.DatabaseCallback

/** A database with the callbacks told of its opening and migrations. */
abstract class RoomDatabase {
    @JvmField
    var callbacks: List<DatabaseCallback>? = null
}

/** Whether a database's schema is the one expected, and if not, what was expected and found. */
class ValidationResult(@JvmField val isValid: Boolean, @JvmField val expectedFoundMessage: String?)
