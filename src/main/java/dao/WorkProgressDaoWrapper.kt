package dao

/** The progress DAO of [database] (a WorkDatabase_Impl), writing through [insertionAdapter] (a WorkProgressDao). */
class WorkProgressDaoWrapper(@JvmField val database: Any, @JvmField val insertionAdapter: Any)
