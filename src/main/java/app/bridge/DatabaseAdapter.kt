package app.bridge

import androidx.work.impl.WorkDatabase_Impl

/** One of the work database's insertion adapters, by [kind]. */
class DatabaseAdapter(@JvmField val database: WorkDatabase_Impl, @JvmField val kind: Int)
