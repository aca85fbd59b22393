package app.gates

/** Whether a feature is on. */
class PropertyHolder(@JvmField var enabled: Boolean)
