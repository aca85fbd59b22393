package state

/** What a data store holds: nothing yet, data of a version, a failed read, or its final state. */
sealed class State(@JvmField val version: Int)

/**
 * Version -1 here and Int.MAX_VALUE in Final put these states below and above every other version.
 */
object Uninitialized : State(-1)

class Data(@JvmField val value: Any?, version: Int) : State(version)

class Failure(@JvmField val error: Throwable, version: Int) : State(version)

/** The state after the store is closed; no update replaces it. */
class Final(@JvmField val error: Throwable) : State(Int.MAX_VALUE)
