package base

/** A part of the measurement runtime: [owner] is the ConsentManager that it belongs to. */
open class Component(@JvmField val owner: Any?)
