package outcome

/** How a piece of work ended. */
class Outcome(@JvmField val value: Any?)
