package room

/** The app's Room database. */
typealias BaseDatabase = androidx.work.impl.WorkDatabase

/** An SQL query and the string values bound to its arguments (1-based). */
class BoundQuery private constructor(@JvmField val sql: String, argCount: Int) {
    @JvmField
    val args = arrayOfNulls<String>(argCount)

    /**
     * Indexes are 1-based: 0, or a number above the argument count, throws
     * ArrayIndexOutOfBoundsException.
     */
    fun bindNull(index: Int) {
        args[index - 1] = null
    }

    fun bindString(index: Int, value: String) {
        args[index - 1] = value
    }

    /** Queries are not pooled: nothing to give back. */
    fun release() {
    }

    companion object {
        /**
         * argCount comes before sql here, unlike in the constructor.
         */
        @JvmStatic
        fun acquire(argCount: Int, sql: String) = BoundQuery(sql, argCount)
    }
}
