package app.toggle

/** A switch that can be [locked]. */
class ToggleHolder(@JvmField var active: Boolean, @JvmField val locked: Boolean)
