package adutil

/** The ads code's log: one object, `adlog.AdLog`. */
typealias AdLogger = adlog.AdLog

/** The ads JavaScript version this build carries. */
class VersionInfo(@JvmField val jsVersion: String)
