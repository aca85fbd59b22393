package app.measure

/** A module instance holding the one value its provider gives. */
class RtspClientCallback(@JvmField val target: Any?)
